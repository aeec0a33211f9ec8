/*
 * Keeps the device's latest position and its reverse-geocoded address in one shared instance. init
 * must run first: it stores the context, picks a provider and, if either permission check passes,
 * creates the Geocoder and sends the last known fix to the worker pool. requestLocationOnce then
 * asks for one more fix and stops listening after the first callback. Each fix is handled on a
 * pool thread by setGeoInfo, which fills the public fields and writes them to SharePreferUtil.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.ByteStringDecoder;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * description：LocationInfoUtils
 */
public class LocationInfoUtils {
    public static final String TAG = LocationInfoUtils.class.getSimpleName();
    public double   latitude ;
    public double   longitude ;
    /**
     * Fix time from Location.getTime, in milliseconds since the epoch.
     */
    public long coodinateTime;
    public float locationAccuracy;
    public String country;
    public String state;
    public String city;
    public String subLocality;
    public String street;
    /**
     * Cached pool: each fix runs on a reused idle thread or a new one, so the geocoder lookup,
     * which can block on the network, does not run on the caller's thread.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private LocationInfoUtils(){}

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that happen once across threads.
     */
    private static class SingletonHolder{
        static LocationInfoUtils instance =new LocationInfoUtils();
    }

    public static LocationInfoUtils getInstance(){
        return SingletonHolder.instance;
    }
    private LocationManager locationManager;
    private String locationProvider;
    public Geocoder geocoder;
    private Context mContext;

    /**
     * requestLocationOnce relies on the context and manager stored here, so init must be called
     * before it.
     */
    public void init(Context context) {
        mContext=context;
        try {
            locationManager = (LocationManager)context.getSystemService(ByteStringDecoder.decode(new byte[]{}, "")); // 获取位置管理
            initLocationProvider();

            // Returns unless at least one of the two permission checks is granted; in that case
            // geocoder stays null and no last fix is read.
            if (ActivityCompat.checkSelfPermission(context, ByteStringDecoder.decode(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, ByteStringDecoder.decode(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            geocoder = new Geocoder(context);

            // A cached fix, if the provider has one, gives data at once without waiting for an
            // update.
            Location location = locationManager.getLastKnownLocation(locationProvider); // 获取最后已知位置
            if (location != null) {
                threadPool(location);
            }
        }catch (Exception e){
            // Any failure, such as an unknown or empty provider name, is logged with its stack
            // trace instead of reaching the caller.
            LogUtils.e(Log.getStackTraceString(e), true);
        }
    }

    /**
     * The first candidate wins over the second, and an empty string is stored when neither is
     * enabled; with no enabled providers the field keeps its earlier value, null on the first
     * call.
     */
    private void initLocationProvider() {
        List<String> providerList = locationManager.getProviders(true);
        if (providerList == null||providerList.size()==0){
            return;
        }
        if (providerList.contains(ByteStringDecoder.decode(new byte[]{}, ""))) {
            locationProvider = ByteStringDecoder.decode(new byte[]{}, "");
        } else if (providerList.contains(ByteStringDecoder.decode(new byte[]{}, ""))) {
            locationProvider = ByteStringDecoder.decode(new byte[]{}, "");
        } else {
            locationProvider = "";
        }
    }

    public void requestLocationOnce(){
        // Same permission gate as init; without either permission nothing is requested.
        if (ActivityCompat.checkSelfPermission(mContext, ByteStringDecoder.decode(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, ByteStringDecoder.decode(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // With no provider enabled, or neither of the two it asks for, the provider is null or
        // empty and the request throws; as in init, that is caught here.
        try {
            // Updates come no more often than every 300000 ms (five minutes) or 100 m of movement,
            // but the listener removes itself on its first callback, so each call takes one fix;
            // repeated calls register separate listeners.
            locationManager.requestLocationUpdates(locationProvider, 300000, 100, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if(location!=null){
                        threadPool(location);
                    }
                    // Removal runs even for a null location, so one callback ends the request
                    // whatever it carries.
                    locationManager.removeUpdates(this);
                }

                // Status and provider changes are ignored.
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            });
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e), true);
        }
    }

    /**
     * Coordinates, accuracy and time are set before geocoding, so they change even when the lookup
     * fails or finds nothing; address fields and all saved preferences change only when an address
     * is found. A missing sub-area becomes an empty string, while other missing parts stay null.
     */
    private void setGeoInfo(Location location){
        if (location != null) {
            try {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                locationAccuracy =location.getAccuracy();
                coodinateTime = location.getTime();
                // Asks for at most one address; an I/O error or a null geocoder ends in the catch
                // below.
                List<Address> addList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                LogUtils.d(TAG, ByteStringDecoder.decode(new byte[]{}, "") + addList.toString(), true);
                if(addList.size() == 0){
                    return;
                }
                country=addList.get(0).getCountryName();
                state=addList.get(0).getAdminArea();
                city=addList.get(0).getLocality();
                subLocality = addList.get(0).getSubAdminArea();
                if(null==subLocality){
                    subLocality = "";
                }
                street=addList.get(0).getThoroughfare();
                SharePreferUtil.putString(ByteStringDecoder.decode(new byte[]{}, ""), country);
                SharePreferUtil.putString(ByteStringDecoder.decode(new byte[]{}, ""), street);
                SharePreferUtil.putString(ByteStringDecoder.decode(new byte[]{}, ""), city);
                SharePreferUtil.putString(ByteStringDecoder.decode(new byte[]{}, ""), subLocality);
                SharePreferUtil.putString(ByteStringDecoder.decode(new byte[]{}, ""), state);
                // Latitude, longitude and time are saved as strings by concatenation, accuracy as
                // a float.
                SharePreferUtil.putString(ByteStringDecoder.decode(new byte[]{}, ""), latitude + "");
                SharePreferUtil.putString(ByteStringDecoder.decode(new byte[]{}, ""), longitude + "");
                SharePreferUtil.putString(ByteStringDecoder.decode(new byte[]{}, ""), coodinateTime + "");
                SharePreferUtil.putFloat(ByteStringDecoder.decode(new byte[]{}, ""), locationAccuracy);
                LogUtils.d(TAG, ByteStringDecoder.decode(new byte[]{}, "") + longitude, false);
                LogUtils.d(TAG, ByteStringDecoder.decode(new byte[]{}, "") + latitude, false);
                LogUtils.d(TAG, ByteStringDecoder.decode(new byte[]{}, "") + addList.get(0).getCountryName(), false);
                LogUtils.d(TAG, ByteStringDecoder.decode(new byte[]{}, "") + addList.get(0).getAdminArea(), false);
                LogUtils.d(TAG, ByteStringDecoder.decode(new byte[]{}, "") + addList.get(0).getLocality(), false);
                LogUtils.d(TAG, ByteStringDecoder.decode(new byte[]{}, "") + addList.get(0).getSubAdminArea(), false);
                LogUtils.d(TAG, ByteStringDecoder.decode(new byte[]{}, "") + addList.get(0).getThoroughfare(), false);
            } catch (Exception e) {
                LogUtils.w(ByteStringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
            }
        }
    }

    /**
     * Hands the fix to the pool so callers, including the listener callback, return without
     * waiting for the geocoder.
     */
    private void threadPool(Location geoInfo) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                setGeoInfo(geoInfo);
            }
        });
    }

    public static void main(String[] args){
        // 2.254119463536817E07 is 22541194.63536817; the cast to long drops the fraction and
        // prints 22541194.
        double time = 2.254119463536817E07;
        System.out.print((long) time);
    }
}
