package com.dorveza.dravevan.locality;

import com.dorveza.dravevan.dao.Locality;

/**
 * Receives the chosen locality just before the search screen closes.
 */
public abstract interface LocalitySearchFragment$OnLocationSelectedListener
{
  public abstract void onLocationSelected(Locality locality);
}
