// Stand-in for the whiteboard protocol SDK's message types (no registry serves it): plain data types, encoded with DataOutputStream.
package com.norletia.livemeeting.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class WbProto3Jksdk {

    private WbProto3Jksdk() {
    }

    interface Writer {
        void write(DataOutputStream out) throws IOException;
    }

    static byte[] encode(Writer writer) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            writer.write(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** One touch sample: position, pressure (negative for a finger) and time since the recording began. */
    public static final class WLTouchPoint {
        private final float x;
        private final float y;
        private final float z;
        private final int timestamp;

        private WLTouchPoint(Builder builder) {
            x = builder.x;
            y = builder.y;
            z = builder.z;
            timestamp = builder.timestamp;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getZ() {
            return z;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        void writeTo(DataOutputStream out) throws IOException {
            out.writeFloat(x);
            out.writeFloat(y);
            out.writeFloat(z);
            out.writeInt(timestamp);
        }

        public byte[] toByteString() {
            return encode(this::writeTo);
        }

        public static final class Builder {
            private float x;
            private float y;
            private float z;
            private int timestamp;

            public Builder setX(float value) {
                x = value;
                return this;
            }

            public Builder setY(float value) {
                y = value;
                return this;
            }

            public Builder setZ(float value) {
                z = value;
                return this;
            }

            public Builder setTimestamp(int value) {
                timestamp = value;
                return this;
            }

            public WLTouchPoint build() {
                return new WLTouchPoint(this);
            }
        }
    }

    /** A cubic Bezier piece of a stroke with its pen, colour and size, and where it sits in the stroke. */
    public static final class WLBezierSegment {

        public enum Type {
            HEAD, MID, TAIL, BOTH
        }

        public enum PenType {
            INKPEN, MARKER, ROUNDEDPEN, ERASER
        }

        private final WLTouchPoint start;
        private final WLTouchPoint outHandle;
        private final WLTouchPoint inHandle;
        private final WLTouchPoint end;
        private final int color;
        private final float size;
        private final Type position;
        private final PenType penType;

        private WLBezierSegment(Builder builder) {
            start = builder.start;
            outHandle = builder.outHandle;
            inHandle = builder.inHandle;
            end = builder.end;
            color = builder.color;
            size = builder.size;
            position = builder.position;
            penType = builder.penType;
        }

        public WLTouchPoint getStart() {
            return start;
        }

        public WLTouchPoint getOutHandle() {
            return outHandle;
        }

        public WLTouchPoint getInHandle() {
            return inHandle;
        }

        public WLTouchPoint getEnd() {
            return end;
        }

        public int getColor() {
            return color;
        }

        public float getSize() {
            return size;
        }

        public Type getPosition() {
            return position;
        }

        public PenType getPenType() {
            return penType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder toBuilder() {
            return new Builder().setStart(start).setOutHandle(outHandle).setInHandle(inHandle).setEnd(end)
                    .setColor(color).setSize(size).setPosition(position).setPenType(penType);
        }

        public byte[] toByteString() {
            return encode(out -> {
                start.writeTo(out);
                outHandle.writeTo(out);
                inHandle.writeTo(out);
                end.writeTo(out);
                out.writeInt(color);
                out.writeFloat(size);
                out.writeByte(position.ordinal());
                out.writeByte(penType.ordinal());
            });
        }

        public static final class Builder {
            private WLTouchPoint start;
            private WLTouchPoint outHandle;
            private WLTouchPoint inHandle;
            private WLTouchPoint end;
            private int color;
            private float size;
            private Type position = Type.BOTH;
            private PenType penType = PenType.INKPEN;

            public Builder setStart(WLTouchPoint value) {
                start = value;
                return this;
            }

            public Builder setOutHandle(WLTouchPoint value) {
                outHandle = value;
                return this;
            }

            public Builder setInHandle(WLTouchPoint value) {
                inHandle = value;
                return this;
            }

            public Builder setEnd(WLTouchPoint value) {
                end = value;
                return this;
            }

            public Builder setColor(int value) {
                color = value;
                return this;
            }

            public Builder setSize(float value) {
                size = value;
                return this;
            }

            public Builder setPosition(Type value) {
                position = value;
                return this;
            }

            public Builder setPenType(PenType value) {
                penType = value;
                return this;
            }

            public WLBezierSegment build() {
                return new WLBezierSegment(this);
            }
        }
    }

    /** Creates an element (such as a Bezier segment) on a page. */
    public static final class WLCreateElement {

        public enum Type {
            BEZIER_SGEMENT
        }

        private final Type type;
        private final byte[] elementData;
        private final int pageId;

        private WLCreateElement(Builder builder) {
            type = builder.type;
            elementData = builder.elementData;
            pageId = builder.pageId;
        }

        public Type getType() {
            return type;
        }

        public byte[] getElementData() {
            return elementData;
        }

        public int getPageId() {
            return pageId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteString() {
            return encode(out -> {
                out.writeByte(type.ordinal());
                out.writeInt(pageId);
                out.writeInt(elementData.length);
                out.write(elementData);
            });
        }

        public static final class Builder {
            private Type type = Type.BEZIER_SGEMENT;
            private byte[] elementData = new byte[0];
            private int pageId;

            public Builder setType(Type value) {
                type = value;
                return this;
            }

            public Builder setElementData(byte[] value) {
                elementData = value;
                return this;
            }

            public Builder setPageId(int value) {
                pageId = value;
                return this;
            }

            public WLCreateElement build() {
                return new WLCreateElement(this);
            }
        }
    }

    /** A whiteboard command as sent to the other side: its type and the encoded command data. */
    public static final class WLCommand {

        public enum Type {
            CREATE_ELEMENT
        }

        private final Type type;
        private final byte[] commandData;

        private WLCommand(Builder builder) {
            type = builder.type;
            commandData = builder.commandData;
        }

        public Type getType() {
            return type;
        }

        public byte[] getCommandData() {
            return commandData;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteString() {
            return encode(out -> {
                out.writeByte(type.ordinal());
                out.writeInt(commandData.length);
                out.write(commandData);
            });
        }

        public static final class Builder {
            private Type type = Type.CREATE_ELEMENT;
            private byte[] commandData = new byte[0];

            public Builder setType(Type value) {
                type = value;
                return this;
            }

            public Builder setCommandData(byte[] value) {
                commandData = value;
                return this;
            }

            public WLCommand build() {
                return new WLCommand(this);
            }
        }
    }
}
