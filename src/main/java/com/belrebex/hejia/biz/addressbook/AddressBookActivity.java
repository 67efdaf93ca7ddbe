/*
 * Screen host that only inflates the activity_address_book layout on creation, on top of the base
 * activity setup.
 */
package com.belrebex.hejia.biz.addressbook;

import android.os.Bundle;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.hejia.R;

public class AddressBookActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
    }
}
