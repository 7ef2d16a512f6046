/*
 * Response data for a post draft: text, a media string, a province, city and district location,
 * and the linked products.
 */
package com.ixlenia.app.activity.timeline.model;

import com.ixlenia.app.activity.home.model.Product;

import java.util.List;

public class DraftResponse {
  public String id;
  public String district;
  public String city;
  public String content;
  public String media;
  public String province;
  public List<Product> associateGoodsList;
}
