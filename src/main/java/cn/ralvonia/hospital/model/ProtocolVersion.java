/*
 * Holds a visibility type and a nested pair of agreement version numbers, in the shape of the JSON
 * sample in the field comment. It only stores values. Any comparison against stored versions
 * happens in the calling code.
 */
package cn.ralvonia.hospital.model;

public class ProtocolVersion {

    /**
     * visibleType : 0
     * versions : {"privacyVersion":2,"serviceVersion":2}
     */

    private int visibleType;
    /**
     * Null until setVersions assigns it, so reading getVersions().getPrivacyVersion() needs a null
     * check first.
     */
    private VersionsBean versions;

    public int getVisibleType() {
        return visibleType;
    }

    public void setVisibleType(int visibleType) {
        this.visibleType = visibleType;
    }

    public VersionsBean getVersions() {
        return versions;
    }

    public void setVersions(VersionsBean versions) {
        this.versions = versions;
    }

    /**
     * Declared static, so it can be created without an enclosing ProtocolVersion instance.
     * Reflection-based JSON parsers such as Gson rely on this to build nested objects.
     */
    public static class VersionsBean {
        /**
         * privacyVersion : 2
         * serviceVersion : 2
         */

        private int privacyVersion;
        /**
         * Both versions are ints and default to 0 when absent. That default is lower than the
         * sample value of 2.
         */
        private int serviceVersion;

        public int getPrivacyVersion() {
            return privacyVersion;
        }

        public void setPrivacyVersion(int privacyVersion) {
            this.privacyVersion = privacyVersion;
        }

        public int getServiceVersion() {
            return serviceVersion;
        }

        public void setServiceVersion(int serviceVersion) {
            this.serviceVersion = serviceVersion;
        }
    }
}
