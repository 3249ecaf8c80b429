/*
 * Converts a message from the ABC message model into a JKIM message, mapping the content first and
 * then wrapping it. convertToJKMessage tests the source content against nine known types in turn
 * and builds the matching JKIM or custom content through that type's static obtain factory. It
 * then wraps the content together with the source conversation type. Content it does not
 * recognise, or missing content, makes it return null, so callers must handle a null result.
 */
package cn.ralvonia.hospital.utils;

import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.plug.ABCAudioMessage;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.plug.JKIMAudioMessage;
import com.ralvonia.imlib.core.message.plug.JKIMImageMessage;
import com.ralvonia.imlib.core.message.plug.JKIMTextMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.ConversationType;
import com.jk.imlib.extmsg.model.ElectronicMedicalRecordMessage;
import com.jk.imlib.extmsg.model.IMTeachingMaterialsMessage;
import com.jk.imlib.extmsg.model.MedicalRecordPatientMessage;
import com.jk.imlib.extmsg.model.PrescriptionCnMessage;
import com.jk.imlib.extmsg.model.PrescriptionMessage;
import com.jk.imlib.extmsg.model.PrescriptionSmiMessage;

/**
 * @disc: IM数据迁移工具类
 */
public class IMMigrateUtil {

    /**
     * Only the content and the conversation type are carried over; no other field of abcMessage is
     * read here.
     */
    public static JKIMMessage convertToJKMessage(ABCMessage abcMessage) {
        ABCMessageContent messageContent = abcMessage.getMessageContent();
        JKIMMessageContent jImMessageContent = null;
        // With null content every instanceof test would fail anyway; this guard just skips the
        // chain and leaves jImMessageContent null.
        if(messageContent != null) {
            // The first matching branch wins, so a subclass listed after one of its parent types
            // would never reach its own branch.
            if (abcMessage.getMessageContent() instanceof ABCTextMessage) {
                ABCTextMessage textMessage = (ABCTextMessage) abcMessage.getMessageContent();
                jImMessageContent = JKIMTextMessage.obtain(textMessage.text, textMessage.getPushTitle(), textMessage.getPushContent());
            } else if (abcMessage.getMessageContent() instanceof ABCImageMessage) {
                ABCImageMessage imageMessage = (ABCImageMessage) abcMessage.getMessageContent();
                // Width and height are narrowed with an (int) cast; if they are floating-point
                // values the fraction is dropped, so 640.9 becomes 640.
                jImMessageContent = JKIMImageMessage.obtain((int) imageMessage.width, (int) imageMessage.height, imageMessage.getFilePath(), imageMessage.getPushTitle(), imageMessage.getPushContent());
            } else if (abcMessage.getMessageContent() instanceof ABCAudioMessage) {
                ABCAudioMessage audioMessage = (ABCAudioMessage) abcMessage.getMessageContent();
                jImMessageContent = JKIMAudioMessage.obtain(audioMessage.duration, audioMessage.getFilePath(), audioMessage.getPushTitle(), audioMessage.getPushContent());
            } else if (abcMessage.getMessageContent() instanceof PrescriptionMessage) {
                PrescriptionMessage oldMessage = (PrescriptionMessage) abcMessage.getMessageContent();
                // The target types share simple names with the source ones, so they are written
                // fully qualified; these custom types carry only the push title, not the push
                // content.
                jImMessageContent = com.ralvonia.imkit.custommessage.usermessage.PrescriptionMessage.obtain(oldMessage.diagnose, oldMessage.name, oldMessage.preId, oldMessage.getPushTitle());
            } else if (abcMessage.getMessageContent() instanceof PrescriptionSmiMessage) {
                PrescriptionSmiMessage oldMessage = (PrescriptionSmiMessage) abcMessage.getMessageContent();
                // Unlike the other two prescription kinds, this one also copies bizSubCode.
                jImMessageContent = com.ralvonia.imkit.custommessage.usermessage.PrescriptionSmiMessage.obtain(oldMessage.diagnose, oldMessage.name, oldMessage.preId, oldMessage.getPushTitle(), oldMessage.bizSubCode);
            } else if (abcMessage.getMessageContent() instanceof PrescriptionCnMessage) {
                PrescriptionCnMessage oldMessage = (PrescriptionCnMessage) abcMessage.getMessageContent();
                jImMessageContent  = com.ralvonia.imkit.custommessage.usermessage.PrescriptionCnMessage.obtain(oldMessage.diagnose, oldMessage.name, oldMessage.preId, oldMessage.getPushTitle());
            } else if (abcMessage.getMessageContent() instanceof ElectronicMedicalRecordMessage) {
                ElectronicMedicalRecordMessage oldMessage = (ElectronicMedicalRecordMessage) abcMessage.getMessageContent();
                jImMessageContent = com.ralvonia.imkit.custommessage.usermessage.ElectronicMedicalRecordMessage.obtain(oldMessage.askId, oldMessage.name, oldMessage.content, oldMessage.getPushTitle());
            } else if (abcMessage.getMessageContent() instanceof MedicalRecordPatientMessage) {
                MedicalRecordPatientMessage oldMessage = (MedicalRecordPatientMessage) abcMessage.getMessageContent();
                jImMessageContent = com.ralvonia.imkit.custommessage.usermessage.MedicalRecordPatientMessage.obtain(oldMessage.askId, oldMessage.name, oldMessage.content, oldMessage.getPushTitle());
            } else if (abcMessage.getMessageContent() instanceof IMTeachingMaterialsMessage) {
                IMTeachingMaterialsMessage oldMessage = (IMTeachingMaterialsMessage) abcMessage.getMessageContent();
                jImMessageContent = com.ralvonia.imkit.custommessage.usermessage.IMTeachingMaterialsMessage.obtain(oldMessage.title, oldMessage.articleId, oldMessage.articleUrl, oldMessage.articleCode, oldMessage.getPushTitle());
            }
        }

        JKIMMessage jkMessage = null;

        // Without recognised content no message is built, and null is returned.
        if(jImMessageContent != null) {
                // The conversation type is picked by position: the source enum's value field is
                // used as an index into ConversationType.values(), so a source value of 2 selects
                // the third constant. The two orderings must stay aligned, or the wrong type or an
                // index error results. The first two arguments are the fixed -1L and empty string,
                // not values from the source message.
                jkMessage = JKIMMessage.obtain(-1L, "", ConversationType.values()[abcMessage.getConversationType().value], jImMessageContent);
        }

        return jkMessage;
    }



}
