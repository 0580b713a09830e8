package fr.velnolia.sporttimer

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.VibrationEffect
import android.os.Vibrator
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * Signaux de la séance : bips, vibrations et voix en français.
 * Chacun suit son réglage (Store.settings) et se tait quand la séance est en sourdine (Engine.muted).
 */
class Sounds(context: Context) {
    private val tones = ToneGenerator(AudioManager.STREAM_MUSIC, 100)
    private val vibrator = context.getSystemService(Vibrator::class.java)
    private val tts: TextToSpeech = TextToSpeech(context) { status ->
        if (status == TextToSpeech.SUCCESS) tts.language = Locale.FRENCH
    }

    private fun allowed(setting: Boolean) = setting && !Engine.muted

    private fun tone(type: Int, ms: Int) {
        if (allowed(Store.settings.sound)) tones.startTone(type, ms)
    }

    fun workBeep() = tone(ToneGenerator.TONE_PROP_BEEP2, 400)
    fun restBeep() = tone(ToneGenerator.TONE_PROP_NACK, 400)
    fun tickBeep() = tone(ToneGenerator.TONE_PROP_BEEP, 150)
    fun tapBeep() = tone(ToneGenerator.TONE_PROP_ACK, 80)
    fun finishBeep() = tone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 800)

    /** Vibre : durées en ms, alternativement en marche et à l'arrêt. */
    fun buzz(vararg ms: Long) {
        if (allowed(Store.settings.vibrate)) vibrator?.vibrate(VibrationEffect.createWaveform(longArrayOf(0, *ms), -1))
    }

    fun speak(text: String?) {
        if (text != null && allowed(Store.settings.voice)) tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
    }

    fun stopSpeaking() {
        tts.stop()
    }
}
