/*
 * Resolves data-binding classes for this module's layouts. Only mainui_activity is mapped, and its
 * view must carry the tag layout/mainui_activity_0 to yield a DrawerLayoutBinding. Any other
 * layout id returns null, and collectDependencies adds the base-adapters mapper as a further
 * mapper to consult.
 */
package com.almera.android.proxy;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.chart.transform.DrawerLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private final static int LAYOUT_MAINUI_ACTIVITY = 1;

  /**
   * SparseIntArray.get returns 0 for an unknown layout id, which getDataBinder treats as not
   * mapped.
   */
  public final static SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(com.almera.android.proxy.R.layout.mainui_activity, LAYOUT_MAINUI_ACTIVITY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A missing tag throws RuntimeException, and a tag other than the expected one throws
      // IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MAINUI_ACTIVITY: {
          if ("layout/mainui_activity_0".equals(tag)) {
            return new DrawerLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mainui_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }
}
