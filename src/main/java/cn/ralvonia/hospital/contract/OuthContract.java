/*
 * Extends the personal avatar contract with view setters for avatar and working card paths and an
 * invalid-licence signal, and redeclares the inherited uploadPic with its file and type string.
 */
package cn.ralvonia.hospital.contract;

import java.io.File;

public interface OuthContract {
    interface IView extends PersonalAvatarContract.IView{
        void setAvatar(String path);

        void setWorkingCard(String path);

        void invalidDoctorLicence();

    }

    interface IPresenter extends PersonalAvatarContract.IPresenter{
        @Override
        void uploadPic(File file, String type);

    }
}
