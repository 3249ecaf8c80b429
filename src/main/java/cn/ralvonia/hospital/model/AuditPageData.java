/*
 * Holds the data for one audit page: title, content, reject reason, two int codes, a target class
 * name and a material flag. Instances have only getters and are created through builder(), which
 * returns a fresh AuditPageDataBuilder. The builder's setters each store one value and return the
 * same builder for chaining. build() hands the builder to the private constructor, which copies
 * all seven fields, so the built object is fixed from then on while the builder stays usable.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

public class AuditPageData implements Serializable {

    private String  title;
    private String  content;
    private String  rejectReason;
    private int     auditType;
    private int     auditShowStatus;
    private String  jumpNextClassName;
    /**
     * Read through isMaterial() and set through the builder's material(boolean).
     */
    private boolean isMaterial;

    public static AuditPageDataBuilder builder() {
        return new AuditPageDataBuilder();
    }

    public int getAuditShowStatus() {
        return auditShowStatus;
    }

    public int getAuditType() {
        return auditType;
    }

    public String getContent() {
        return content;
    }

    public String getJumpNextClassName() {
        return jumpNextClassName;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMaterial() {
        return isMaterial;
    }

    /**
     * Private, so build() is the only way to create an instance; each field is copied from the
     * builder at the moment build() runs.
     */
    private AuditPageData(AuditPageDataBuilder builder) {
        title = builder.title;
        content = builder.content;
        rejectReason = builder.rejectReason;
        auditType = builder.auditType;
        auditShowStatus = builder.auditShowStatus;
        jumpNextClassName = builder.jumpNextClassName;
        isMaterial = builder.isMaterial;
    }


    /**
     * Any field left unset reaches the built object as null, 0 or false.
     */
    public static class AuditPageDataBuilder implements Serializable {
        private String  title;
        private String  content;
        private String  rejectReason;
        private int     auditType;
        private int     auditShowStatus;
        private String  jumpNextClassName;
        private boolean isMaterial;

        /**
         * Private, so callers must start from AuditPageData.builder().
         */
        private AuditPageDataBuilder() {
        }

        public AuditPageDataBuilder auditShowStatus(int auditShowStatus) {
            this.auditShowStatus = auditShowStatus;
            return this;
        }

        public AuditPageDataBuilder auditType(int auditType) {
            this.auditType = auditType;
            return this;
        }

        /**
         * Each call returns a new object; changing the builder afterwards does not alter objects
         * already built, so one builder can produce several pages that differ in a few fields.
         */
        public AuditPageData build() {
            return new AuditPageData(this);
        }

        public AuditPageDataBuilder content(String content) {
            this.content = content;
            return this;
        }

        public AuditPageDataBuilder jumpNextClassName(String jumpNextClassName) {
            this.jumpNextClassName = jumpNextClassName;
            return this;
        }

        public AuditPageDataBuilder material(boolean isMaterial) {
            this.isMaterial = isMaterial;
            return this;
        }

        public AuditPageDataBuilder rejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
            return this;
        }

        public AuditPageDataBuilder title(String title) {
            this.title = title;
            return this;
        }
    }
}
