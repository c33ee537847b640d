/*
 * Gets the device location for the web page: it checks location permissions, starts the shared
 * location service held by AppContext, and sends the first network or GPS fix back asynchronously.
 * get returns End() at once, and the coordinates arrive later through asyncSend under the same
 * callback id. The listener stops the service after one accepted fix, so each start yields one
 * answer. A permission request it raises is answered in onRequestPermissionsResult, which retries
 * getLocationInfo when permission is granted.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.eltevo.plugins.service.LocationService;
import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.AppContext;
import com.eltevo.saaswebview.dataInfo.Point;
import com.eltevo.saaswebview.dataInfo.service.LocationItem;
import com.eltevo.saaswebview.serviceModel.dealExceptions.CanNotGetLocationServiceException;
import com.eltevo.saaswebview.serviceModel.dealExceptions.ServiceException;

public class LocationUService extends Service implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code that tags the location permission request, so onRequestPermissionsResult can
     * recognise its reply.
     */
    private static final int TAKE_LOCATION_REQUEST_CODE = 1002;

    /**
     * Kept in a field so that the listener can unregister itself and stop this same service.
     */
    private LocationService locationService;

    public ServiceResult get(String args) throws ServiceException {
        Log.d("serviceTest", "进入获取当前位置的服务");
        if (getContext() instanceof BaseActivity) {
            // Runtime permission checks apply from API 23 onward. Below that, permissions are
            // granted at install, so the location lookup starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCode = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                switch (permissionCode) {
                    case PackageManager.PERMISSION_GRANTED:
                        getLocationInfo();
                        break;
                    // When permission is denied, the method either shows a toast or requests both
                    // fine and coarse location. It throws CanNotGetLocationServiceException in
                    // both cases, so the caller gets an exception instead of End().
                    case PackageManager.PERMISSION_DENIED:
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            Toast.makeText(getContext(), "请去设置界面将权限打开，定位功能无法使用", Toast.LENGTH_SHORT).show();
                        } else {
                            //单次请求
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, TAKE_LOCATION_REQUEST_CODE);
                        }
                        throw new CanNotGetLocationServiceException();
                }

            } else {
                Log.i("serviceTest", "onClick: api<23");
                getLocationInfo();
            }
        }
        return End();
    }

    /***
     * 有定位权限时开启百度定位服务
     */
    private void getLocationInfo() {
//坐标信息获取
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            //开启服务定位
            locationService = AppContext.getInstance().locationService;
            // Configures the service with the option built from 1000, registers the listener and
            // starts it. Having either fine or coarse permission is enough to reach this point.
            LocationClientOption mOption = locationService.setLocationOptions(1000);
            locationService.setLocationOption(mOption);
            locationService.registerListener(mGetLocationListener);
            locationService.start();
        }

    }

    /***
     * 定位监听事件处理
     */
    private BDAbstractLocationListener mGetLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes and server errors are only logged. Fix types other than network or GPS
            // are ignored too, and they leave the service running.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                Log.i("serviceTest", "onReceiveLocation: 未获取");
            } else {
                if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {
                    LocationItem item = new LocationItem();
                    Point point = new Point();
                    Log.i("serviceTest", "getLastKnownLocation: " + location.getLatitude() + "  " + location.getLongitude());
                    point.setLatitude(location.getLatitude());
                    point.setLongitude(location.getLongitude());
                    item.setPoint(point);
                    asyncSend(item);
                    // Unregisters the listener and stops the service after the first accepted fix,
                    // so that only one location is sent.
                    if (locationService != null) {
                        if (locationService.isStart()) {
                            Log.i("serviceTest", "onReceiveLocation: 停止");
                            locationService.unregisterListener(mGetLocationListener);
                            locationService.stop();
                        }
                    }

                }

            }

        }
    };

    /**
     * Sends the location item to the page under this call's callback id.
     */
    private void asyncSend(LocationItem item) {
        final AsyncServiceResult result = new AsyncServiceResult();
        result.setContext(getContext());
        result.setWebView(getWebView());
        result.setCallbackID(getCallbackId());
        result.setData(item);
        result.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("serviceTest", "onRequestPermissionsResult: 返回了权限");
        switch (requestCode) {
            //定位
            case TAKE_LOCATION_REQUEST_CODE:
                // Only grantResults[0] is checked; it belongs to fine location, the first
                // permission requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocationInfo();
                } else {
                    Toast.makeText(getContext(), "定位无法实现，请开启权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
