/*
 * Calls the quake and user endpoints through Rest and reports results asynchronously through
 * BaseService events. On a "success" status, the two quake requests replace every stored Quake
 * with the parsed list and then post success with the server's message, tagged "chilesismos". Any
 * other status forwards the server's message as an error. A JSON error or HTTP failure posts a
 * generic error instead. registerUser follows the same pattern under the "user" tag but touches no
 * database.
 */
package com.daldarel.chilesismos.rest;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldarel.chilesismos.models.DaoSession;
import com.daldarel.chilesismos.models.Quake;
import com.daldarel.chilesismos.models.QuakeDao;

import cz.msebera.android.httpclient.Header;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChileanQuakeService extends BaseService {
    public ChileanQuakeService(DaoSession daoSession) {
        super(daoSession);
    }

    /**
     * Fetches the general quake list; the handlers run later, when the response arrives, not
     * inside this call.
     */
    public void runService(){
        Rest.get("sismos/",null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // getString throws JSONException when "status" is absent, which goes to the
                    // generic error below.
                    if("success".equals(response.getString("status"))){
                        QuakeDao quakeDao = daoSession.getQuakeDao();
                        // Rows are deleted before parsing, so if a JSONException stops the loop
                        // partway, the table keeps only the quakes inserted before it and an error
                        // is posted.
                        quakeDao.deleteAll();
                        JSONArray aquakes = response.getJSONObject("data").getJSONArray("quakes");
                        for(int i=0; i<aquakes.length(); i++){
                            Quake quake = new Quake();
                            quake.setId(aquakes.getJSONObject(i).getString("id"));
                            // This endpoint sends year-first dates; the dated endpoint below uses
                            // a day-first pattern, so the two parsers are not interchangeable.
                            quake.setDate(DateTime.parse(aquakes.getJSONObject(i).getString("date"), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss")).toDate());
                            quake.setDate_utc(DateTime.parse(aquakes.getJSONObject(i).getString("date_utc"), DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss")).toDate());
                            quake.setUrl(aquakes.getJSONObject(i).getString("url"));
                            // Magnitude and depth are stored as strings exactly as sent; getDouble
                            // accepts either JSON numbers or numeric strings for the coordinates.
                            quake.setMagnitude(aquakes.getJSONObject(i).getString("magnitude"));
                            quake.setLocation(aquakes.getJSONObject(i).getString("place"));
                            quake.setLatitude(aquakes.getJSONObject(i).getDouble("latitude"));
                            quake.setLongitude(aquakes.getJSONObject(i).getDouble("longitude"));
                            quake.setDepth(aquakes.getJSONObject(i).getString("depth"));
                            quake.setPreliminary(aquakes.getJSONObject(i).getBoolean("preliminary"));
                            // Every quake from these endpoints is stored with sense false and
                            // chilean true.
                            quake.setSense(false);
                            quake.setChilean(true);

                            // insertOrReplace means a repeated id in one response overwrites the
                            // earlier row instead of failing.
                            quakeDao.insertOrReplace(quake);
                        }
                        // Success is posted only after every row is inserted, so subscribers that
                        // read the DAO see the complete list.
                        notifySuccess("chilesismos", response.getString("message"));
                    } else {
                        notifyError("chilesismos", response.getString("message"));
                    }

                } catch (JSONException e) {
                    notifyError("chilesismos", "¡Ups! Ocurrió un error");
                }
            }

            // This overload fires when the error body parses as JSON; the next one covers a
            // plain-text body, and both give the same generic message.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                notifyError("chilesismos", "¡Ups! Ocurrió un error");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                notifyError("chilesismos", "¡Ups! Ocurrió un error");
            }
        });
    }

    /**
     * Builds the path as "sismos/" + ano + "/" + mes + "/" + dia + "/" with the values inserted
     * exactly as given, so any zero padding is up to the caller.
     */
    public void runService(String ano, String mes, String dia){
        Rest.get("sismos/"+ano+"/"+mes+"/"+dia+"/", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if("success".equals(response.getString("status"))){
                        QuakeDao quakeDao = daoSession.getQuakeDao();
                        quakeDao.deleteAll();
                        JSONArray aquakes = response.getJSONObject("data").getJSONArray("quakes");

                        for(int i=0; i<aquakes.length(); i++){
                            Quake quake = new Quake();
                            quake.setId(aquakes.getJSONObject(i).getString("id"));
                            // Day-first pattern, unlike the year-first dates from the general
                            // endpoint.
                            quake.setDate(DateTime.parse(aquakes.getJSONObject(i).getString("date"), DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss")).toDate());
                            quake.setDate_utc(DateTime.parse(aquakes.getJSONObject(i).getString("date_utc"), DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss")).toDate());
                            quake.setUrl(aquakes.getJSONObject(i).getString("url"));
                            quake.setMagnitude(aquakes.getJSONObject(i).getString("magnitude"));
                            quake.setLocation(aquakes.getJSONObject(i).getString("place"));
                            quake.setLatitude(aquakes.getJSONObject(i).getDouble("latitude"));
                            quake.setLongitude(aquakes.getJSONObject(i).getDouble("longitude"));
                            quake.setDepth(aquakes.getJSONObject(i).getString("depth"));
                            quake.setPreliminary(aquakes.getJSONObject(i).getBoolean("preliminary"));
                            quake.setSense(false);
                            quake.setChilean(true);

                            quakeDao.insertOrReplace(quake);
                        }
                        notifySuccess("chilesismos", response.getString("message"));
                    } else {
                        notifyError("chilesismos", response.getString("message"));
                    }

                } catch (JSONException e) {
                    Log.d("Error json", e.getMessage());
                    notifyError("chilesismos", "¡Ups! Ocurrió un error");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                notifyError("chilesismos", "¡Ups! Ocurrió un error");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                notifyError("chilesismos", "¡Ups! Ocurrió un error");
            }
        });
    }

    /**
     * Sends email as a form parameter to "user/add" and reports the server's status message under
     * the "user" tag.
     */
    public void registerUser(String email){
        RequestParams params = new RequestParams();
        params.put("email", email);
        Rest.post("user/add", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if("success".equals(response.getString("status"))){
                        notifySuccess("user", response.getString("message"));
                    } else {
                        notifyError("user", response.getString("message"));
                    }

                } catch (JSONException e) {
                    notifyError("user", "¡Ups! Ocurrió un error");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                notifyError("user", "¡Ups! Ocurrió un error");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                notifyError("user", "¡Ups! Ocurrió un error");
            }
        });
    }
}
