package com.telnerex.module_base.map.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * A collection of ClusterItems that are nearby each other.
 */
public interface Cluster<T extends ClusterItem> {

  /**
   * Map point at which this whole group of items is drawn.
   */
  public LatLng getPosition();

  public int getSize();

  public Collection<T> getItems();
}
