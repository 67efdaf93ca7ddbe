/*
 * Pager adapter that builds one ShowImageFragment per PictureVo on demand. It records whichever
 * fragment the ViewPager marks as primary, so the activity can download or share the visible
 * picture.
 */
package com.belrebex.hejia.biz.photo.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.belrebex.hejia.biz.interact.model.PictureVo;
import com.belrebex.hejia.biz.photo.fragment.ShowImageFragment;

import java.util.List;

public class ShowImageAdapter extends FragmentStatePagerAdapter {
  /**
   * Null until the pager first calls setPrimaryItem, and then always the fragment of the selected
   * page.
   */
  private ShowImageFragment currentFragment;
  /**
   * The constructor keeps the caller's list itself, so getCount and getItem follow that list.
   */
  private List<PictureVo> pictures;

  public ShowImageAdapter(FragmentManager fm, List<PictureVo> imagePathList) {
    super(fm);
    this.pictures = imagePathList;
  }

  @Override
  public Fragment getItem(int position) {
    // Positions run from 0 to getCount() - 1. All six picture fields travel to the fragment as
    // arguments.
    PictureVo vo = pictures.get(position);
    return ShowImageFragment.newInstance(vo.getUrl(), vo.getPath(), vo.getHomeId(), vo.getPaId(),
        vo.getPuId(), vo.getpId());
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    currentFragment = (ShowImageFragment) object;
    super.setPrimaryItem(container, position, object);
  }

  @Override
  public Parcelable saveState() {
    Bundle bundle = (Bundle) super.saveState();
    if (bundle != null) {
      // Dropping the per-fragment saved states means restored pages are rebuilt from their
      // arguments through getItem.
      bundle.putParcelableArray("states", null); // 不保存状态
    }
    return bundle;
  }

  @Override
  public int getCount() {
    return pictures.size();
  }

  public ShowImageFragment getCurrentFragment() {
    return currentFragment;
  }
}
