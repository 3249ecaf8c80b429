package cn.ralvonia.hospital.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page of the reception room's pager: ReceptionRoomPagerAdapter shows the instances it is given,
 * one a tab.
 */
public class ReceptionRoomFragment extends Fragment {
}
