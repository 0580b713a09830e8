package fr.velnolia.sporttimer;

/** Application's resource identifiers. */
public final class R {
    private R() {}

    public static final class color { private color() {} public static int bg = 0x7f020002; }
    public static final class drawable { private drawable() {} public static int ic_launcher_foreground = 0x7f040006; public static int ic_notif = 0x7f040007; }
    public static final class mipmap { private mipmap() {} public static int ic_launcher = 0x7f080000; }
    public static final class style { private style() {} public static int Theme_SportTimer = 0x7f0a000a; }
}
