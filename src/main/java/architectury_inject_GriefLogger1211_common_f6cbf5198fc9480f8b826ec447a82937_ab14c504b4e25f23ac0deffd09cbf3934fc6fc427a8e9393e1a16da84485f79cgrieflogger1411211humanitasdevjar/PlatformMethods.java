/*
 * Reports the loader this code targets, which is always the fixed string "neoforge".
 */
package architectury_inject_GriefLogger1211_common_f6cbf5198fc9480f8b826ec447a82937_ab14c504b4e25f23ac0deffd09cbf3934fc6fc427a8e9393e1a16da84485f79cgrieflogger1411211humanitasdevjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
