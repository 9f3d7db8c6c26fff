/*
 * Shows a destination on an AMap 2D map and hands it to a navigation route. The destination's
 * latitude and longitude come in as string extras; they are kept for routing and reverse-geocoded,
 * and the answer puts a marker on the map. The locate icon runs a one-shot location request that
 * stores the user's position as the route origin and moves the camera there. The navigate button
 * then opens the AMap app if it is installed, or else a web navigation page in WebViewActivity.
 * The map view gets every lifecycle callback, and the location client is torn down on each pause.
 */
package com.sylavex.lib.activity;

import com.liaohai.sq.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.util.CheckNetwork;

import java.util.List;

import android.util.Log;

/**
 * Geocoding：已知经纬度->获取地址
 */
public class LookGpsActivity extends BaseActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    private TextView mTitle;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;
    private AMap aMap;
    private MapView mapView;

    private LinearLayout mLlReturn;
    private ImageView mGpsIv;
    private TextView mTvsumit;

    /**
     * Reverse-geocoding client, built in setUpMap. Its results come back through this activity's
     * onRegeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;
    private String LatLon;
    private String slat;  //出发地位置信息
    private String slon;  //出发地位置信息
    private String dlat;  //目的地位置信息
    private String dlon;  //目的地位置信息


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_gps);

        // init is also called at the end of initView; the aMap null check means its body runs only
        // on the first call that finds aMap unset.
        init();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitle("查看位置");
        mapView = (MapView) findViewById(R.id.map);
        /*在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理*/
        mapView.onCreate(savedInstanceState);

        mLlReturn = (LinearLayout) findViewById(R.id.ll_return);
        mGpsIv = (ImageView) findViewById(R.id.gps_iv);
        mLlReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LookGpsActivity.this.finish();
            }
        });

        mGpsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
                aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
                // The fix arrives asynchronously in onLocationChanged, which fills slat/slon and
                // recentres the camera.
                location();
            }
        });
        mTvsumit = (TextView) findViewById(R.id.tv_save_person_data);
        mTvsumit.setVisibility(View.VISIBLE);
        mTvsumit.setText("导航");
        mTvsumit.setTextColor(getResources().getColor(R.color.colorNavigationTitle));
        // slat/slon stay null until a location fix succeeds, so before the locate icon has worked
        // the route is built without a start point.
        mTvsumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转导航页面
                route(LookGpsActivity.this, slat, slon, dlat, dlon);
            }
        });
        init();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Guards against building the geocoder twice and sending the destination query twice,
        // because init is reached from both onCreate and initView.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The geocoder must exist before activate runs, since activate calls getAddress, which
        // uses geocoderSearch straight away.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        activate();
    }

    /**
     * 定位
     */

    private void location() {
        // The client is created lazily and set to one high-accuracy fix; deactivate nulls it on
        // every pause, so the next tap after a pause rebuilds it here.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(LookGpsActivity.this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位一次
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // The network check runs only when the client is first built; the reuse branch below
            // starts locating without it.
            if (CheckNetwork.isOpenNetwork(this)) {
                // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
                mlocationClient.startLocation();
            } else {
                Toast.makeText(this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 means success; anything else is only logged and leaves any
            // earlier origin in slat/slon unchanged.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Stored as strings because route adds them straight into URL parameters.
                slat = String.valueOf(amapLocation.getLatitude());
                slon = String.valueOf(amapLocation.getLongitude());
                //改变视角 位置
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
            } else {
                //定位失败，记录错误码
                Log.e("AmapErr", "Location ERR:" + amapLocation.getErrorCode());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping and destroying the location client here means no location updates keep running
        // while the screen is hidden.
        mapView.onPause();
        //停止定位
        deactivate();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only a successful code with a non-empty POI list places a marker; a success with no
        // POIs, a 27 code and every other code each get their own toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null
                    && result.getRegeocodeAddress().getPois() != null
                    && !result.getRegeocodeAddress().getPois().isEmpty()) {
                List<PoiItem> locations = result.getRegeocodeAddress().getPois();
                MarkerOptions markerOptions = new MarkerOptions();
                // The marker and camera go to the first nearby POI's point, not to the exact
                // coordinate that was queried, so the pin can sit up to the 200 m search radius
                // away.
                LatLng latLng = new LatLng(locations.get(0).getLatLonPoint().getLatitude(), locations.get(0).getLatLonPoint().getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_map_annotation)));
                markerOptions.position(latLng);
                // The marker title is the POI's toString text.
                markerOptions.title(locations.get(0).toString());
                aMap.addMarker(markerOptions);//添加Marker
            } else {
                Toast.makeText(LookGpsActivity.this, "没有结果集", Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(LookGpsActivity.this, "没有网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(LookGpsActivity.this, "连接错误", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        // Non-blocking call; the result comes back later in onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 读取目的地坐标并发起逆地理编码
     */
    public void activate() {
        // The destination arrives as string extras under the keys lat and long; with no extras
        // bundle at all, nothing is queried and dlat/dlon stay null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String lat = bundle.getString("lat");
            String lon = bundle.getString("long");
            dlat = lat;
            dlon = lon;
            // The raw strings are kept in dlat/dlon for routing, and only the parsed doubles go to
            // the geocoder.
            LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lon));
            //目的地逆地理编码
            getAddress(latLonPoint);
        }
    }

    /**
     * 停止定位
     */
    public void deactivate() {
        if (mlocationClient != null) {
            //停止定位后，本地定位服务并不会被销毁
            mlocationClient.stopLocation();
            //销毁定位客户端，同时销毁本地定位服务。
            mlocationClient.onDestroy();
        }
        // Nulling the field makes the next location call build a fresh client, because onDestroy
        // has already released this one.
        mlocationClient = null;
    }

    /**
     * 调用高德地图进行路线规划
     */
    public void route(Context context, String start_lat, String start_lon, String end_lat, String end_lon) {
        // The installed app is detected by package name; if it is present, an ACTION_VIEW intent
        // with the app's own route URI is sent to that package only.
        if (isInstallApp(context, "com.autonavi.minimap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage("com.autonavi.minimap");
            String url = "androidamap://route?sourceApplication=" + context.getString(R.string.app_name);
            // The origin is optional: if either coordinate is null or empty, the app is left to
            // pick the start point itself.
            if (!TextUtils.isEmpty(start_lat) && !TextUtils.isEmpty(start_lon))
                url += "&slat=" + start_lat + "&slon=" + start_lon; //起点
            // The destination is always appended, for example dlat=31.2&dlon=121.5, with fixed dev
            // and t flags.
            url += "&dlat=" + end_lat + "&dlon=" + end_lon + "&dev=0" + "&t=0&t=0"; //终点
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } else {
            // Fallback when the app is missing: a web navigation URL shown in WebViewActivity
            // under the title 导航.
            String url = "https://uri.amap.com/navigation?";
            // The web URL puts longitude before latitude in each point, such as 121.5,31.2, which
            // is the reverse of the app URI's separate lat/lon parameters.
            if (!TextUtils.isEmpty(start_lat) && !TextUtils.isEmpty(start_lon))
                url += "from=" + start_lon + "," + start_lat + "," + "起点"; //起点
            url += "&to=" + end_lon + "," + end_lat + "," + "终点" + "&mode=car";
            Bundle bundle = new Bundle();
            bundle.putString("title", "导航");
            bundle.putString("url", url);
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * @param context
     * @param packageName
     * @return true 为安装 false 为未安装
     * 根据包名判断是否安装有相对应的apk
     */
    public static boolean isInstallApp(Context context, String packageName) {
        boolean isInstall = false;
        PackageInfo pkgInfo = null;

        try {
            // getPackageInfo throws when the package is not installed; the catch leaves pkgInfo
            // null, so the method returns false.
            pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pkgInfo != null) {
            isInstall = true;
        }
        return isInstall;
    }

}
