/*
 * Pages a list of fragments with matching titles, where position N uses fragments.get(N) and
 * titles.get(N), so both lists need the same order and titles must hold at least as many entries
 * as fragments. Because getItemPosition always returns POSITION_NONE, each notifyDataSetChanged
 * makes the pager drop and rebuild its pages instead of keeping the existing fragments.
 */
package cn.ralvonia.hospital.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TeachMaterialFragmentAdapter extends FragmentStatePagerAdapter {

  private FragmentManager fragmentManager;
  private List<Fragment> fragments;
  private List<String> titles;

  public TeachMaterialFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
    super(fm);
    this.fragmentManager = fm;
    this.fragments = fragments;
    this.titles = titles;
    notifyDataSetChanged();
  }


  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }


  @Override
  public int getItemPosition(@NonNull Object object) {
    // 把FragmentManager中保存的当前 position 的Fragment对象移掉
    return POSITION_NONE;
  }
}
