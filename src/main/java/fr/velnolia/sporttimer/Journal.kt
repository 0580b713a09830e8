package fr.velnolia.sporttimer

import android.content.Context

/** Informations sur l'appli installée. */
object Journal {
    /** versionName du manifeste. */
    var version = ""
        private set

    fun init(context: Context) {
        version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
