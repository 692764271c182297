package com.dorveza.dravevan.addresses;

import com.dorveza.dravevan.dao.Address;

/**
 * Called with the address whose delete entry was picked in the row popup.
 */
public interface AddressAdapter$OnEditOrDeleteButtonClick{
        void onEditOrDelete(Address address);
        }
