package com.telnerex.module_base.map.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * ClusterItem represents a marker on the map.
 */
public interface ClusterItem {

  /**
   * @return the position of this marker.
   */
  public LatLng getPosition();

  public BitmapDescriptor getBitmapDescriptor();

  /**
   * Selection state is kept as an int and set by callers through setSelected.
   */
  public int getSelected();

  public void setSelected(int selected);
}
