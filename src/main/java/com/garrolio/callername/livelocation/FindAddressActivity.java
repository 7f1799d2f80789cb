/*
 * Turns a typed latitude and longitude into a street address. The Get Address button checks that
 * both fields are non-empty, parses them as doubles and passes them to reverseGeocode.
 * reverseGeocode asks the platform Geocoder for one match and writes its lines to addressText; a
 * parse failure ends in a toast instead. The Clear button empties only the two inputs and leaves
 * the last address on screen.
 */
package com.garrolio.callername.livelocation;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;

import java.util.List;
import java.util.Locale;

import unnamed.BaseActivity;

public class FindAddressActivity extends BaseActivity {

    private EditText latitudeInput;
    private EditText longitudeInput;
    private TextView addressText;
    private TextView getAddressButton;
    private TextView clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_address);


        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        CommonAds.NativeAdd(this,findViewById(R.id.adsContainer),findViewById(R.id.rlBanner));

        latitudeInput = findViewById(R.id.edt_latitude);
        longitudeInput = findViewById(R.id.edt_logitude);
        addressText = findViewById(R.id.tv_address);
        getAddressButton = findViewById(R.id.tv_getaddress);
        clearButton = findViewById(R.id.tv_clear);

        getAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInputs only checks for empty text, so input like abc passes it and fails
                // in parseDouble, landing in the catch below.
                if(validateInputs()) {
                    try {
                        // Both values are parsed before the lookup, so one bad field skips it;
                        // e.g. 12,5 with a comma throws NumberFormatException.
                        double lat = Double.parseDouble(latitudeInput.getText().toString());
                        double lon = Double.parseDouble(longitudeInput.getText().toString());
                        reverseGeocode(lat, lon);
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(FindAddressActivity.this,"Please Enter Valide Latitude or Longitude",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addressText is left as is, so the previous result stays visible until the next
                // lookup.
                latitudeInput.setText("");
                longitudeInput.setText("");
            }
        });
    }


    /**
     * Asks for at most one address and writes its lines to addressText. Returns "" when the lookup
     * throws or finds no address, and in that case clears the view and says so in a toast.
     */
    public String reverseGeocode(double latitude,double longitude){
        String returnAddress = "";
        // Default locale means the address lines come back in the device's language.
        Geocoder geocoder = new Geocoder(FindAddressActivity.this, Locale.getDefault());
        try{
            // Out-of-range input, e.g. latitude 95, makes getFromLocation throw
            // IllegalArgumentException, which the catch turns into the empty result.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if(addresses!=null)
            {
                // An empty list makes get(0) throw; the catch then leaves returnAddress empty and
                // the not-found branch runs.
                Address address = addresses.get(0);
                StringBuilder lines = new StringBuilder();
                for(int i=0;i<=address.getMaxAddressLineIndex();i++)
                    lines.append(address.getAddressLine(i) + "\n");
                returnAddress = lines.toString();
                addressText.setText(returnAddress);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The previous address must not stay on screen as if it were this result.
        if(returnAddress.isEmpty()){
            addressText.setText("");
            Toast.makeText(FindAddressActivity.this,"No address found for these coordinates",Toast.LENGTH_LONG).show();
        }
        return returnAddress;
    }

    /**
     * Stops at the first empty field, so with both empty only latitude shows an error. Clearing
     * the error on a filled field removes a message left by an earlier attempt. Whitespace-only
     * text counts as filled.
     */
    public boolean validateInputs(){
        if(latitudeInput.getText().toString().equalsIgnoreCase("")){
            latitudeInput.setError("Enter a Valid Value");
            return false;
        }else{
            latitudeInput.setError(null);
        }
        if(longitudeInput.getText().toString().equalsIgnoreCase("")){
            longitudeInput.setError("Enter a Valid Value");
            return false;
        }else{
            longitudeInput.setError(null);
        }
        return true;
    }
}
