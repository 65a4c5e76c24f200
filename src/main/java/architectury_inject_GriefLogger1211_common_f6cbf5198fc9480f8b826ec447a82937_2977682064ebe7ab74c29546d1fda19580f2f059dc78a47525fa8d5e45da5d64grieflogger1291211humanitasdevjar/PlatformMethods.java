/*
 * Returns the platform target as the fixed string "neoforge", with no lookup performed.
 */
package architectury_inject_GriefLogger1211_common_f6cbf5198fc9480f8b826ec447a82937_2977682064ebe7ab74c29546d1fda19580f2f059dc78a47525fa8d5e45da5d64grieflogger1291211humanitasdevjar;

public final class PlatformMethods {
   public static String getCurrentTarget() {
      return "neoforge";
   }
}
