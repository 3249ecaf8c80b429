package app.base.video.config;

/**
 * The role the short-video pages run for: 1 is the doctor, 2 the patient. This app is the
 * doctor's.
 */
public class UserRoleConfig {
    public static final int ROLE_DOCTOR = 1;
    public static final int ROLE_PATIENT = 2;

    public static final RoleConfig roleConfig = new RoleConfig(ROLE_DOCTOR, true);

    public static int getRole() {
        return roleConfig.getRole();
    }

    public static int getRoleType() {
        return roleConfig.getRole();
    }

    public static int currentRole() {
        return roleConfig.getRole();
    }

    public static boolean isDoctor() {
        return roleConfig.getRole() == ROLE_DOCTOR;
    }

    /**
     * True when the pages run inside the app rather than a hosted health page.
     */
    public static boolean isApp() {
        return roleConfig.isApp();
    }

    public static class RoleConfig {
        private final int role;
        private final boolean app;

        public RoleConfig(int role, boolean app) {
            this.role = role;
            this.app = app;
        }

        public int getRole() {
            return role;
        }

        public boolean isApp() {
            return app;
        }
    }
}
