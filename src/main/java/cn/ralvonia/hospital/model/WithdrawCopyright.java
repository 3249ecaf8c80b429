package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class WithdrawCopyright implements Serializable {

    /**
     * A highlighted piece of the copy: its kind (e.g. "phone"), the text and the line indexes it is on.
     */
    public static class HighlightBean implements Serializable {
        private String type;
        private String text;
        private List<Integer> position;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<Integer> getPosition() {
            return position;
        }

        public void setPosition(List<Integer> position) {
            this.position = position;
        }
    }

}
