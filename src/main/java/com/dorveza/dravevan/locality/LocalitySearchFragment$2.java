/*
 * Handles a tap on a locality row. A sub-locality becomes a tag in the search bar and the screen
 * stays open. Any other locality goes to the selection listener, which closes the screen.
 */
package com.dorveza.dravevan.locality;

import android.view.View;
import android.widget.AdapterView;

import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.dao.Locality;

class LocalitySearchFragment$2 implements AdapterView.OnItemClickListener
{
  final LocalitySearchFragment fragment;

  LocalitySearchFragment$2(LocalitySearchFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The parent's getItemAtPosition accounts for the header row; that row has a null item and is
    // skipped.
    Locality locality = (Locality)parent.getItemAtPosition(position);
    if (locality != null)
    {
      AppseeHelper.logEvent("Location Manually Detected");
      if (locality.isSublocality())
      {
        this.fragment.localitySearchBar.showLocalityTag(locality.getShortName());
        return;
      }
      // Without a listener the tap does nothing and the screen stays open.
      if (this.fragment.locationSelectedListener != null)
      {
        this.fragment.locationSelectedListener.onLocationSelected(locality);
        this.fragment.closeScreen();
        return;
      }
    }
  }
}
