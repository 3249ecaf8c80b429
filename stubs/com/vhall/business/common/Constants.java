// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.business.common;

/** Constants of the business layer. */
public final class Constants {

    private Constants() {
    }

    /** How a player draws video into its view. */
    public enum DrawMode {
        /** Fill the view, keeping the aspect ratio. */
        kVHallDrawModeAspectFill(2);

        private final int value;

        DrawMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
