/*
 * A class whose only members are two nested interfaces, which are implicitly static. Together they
 * cover creating a group from a name, an avatar and a doctor list, and telling the view the group
 * was created.
 */
package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public class GroupCreationContract {

    public interface GroupCreationView extends BaseView {

        void showGroupCreated();
    }

    public interface GroupCreationPresenter extends BasePresenter {

        void createGroup(String name, String avatar, List<String> doctors);
    }
}
