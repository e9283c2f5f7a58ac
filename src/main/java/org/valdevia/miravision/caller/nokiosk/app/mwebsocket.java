package org.valdevia.miravision.caller.nokiosk.app;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

/**
 * The websocket to the queue server at ws://websocketserver/ws?token=websockettoken. Opening it
 * enables main's buttons (ButtonsActivate); a failure or close disables them again.
 */
public class mwebsocket {
private BA ba;
public boolean _isconnected = false;
public WebSocket _ws = null;
public String  _initialize(BA _ba) throws Exception{
ba = _ba;
return "";
}
public boolean IsInitialized() {
return ba != null;
}
public String  _start() throws Exception{
// The URL is rebuilt from main's current server and token on every _start, so changed settings
// apply to the next connection.
Request _request = new Request.Builder().url("ws://"+main._websocketserver+"/ws?token="+main._websockettoken).build();
_ws = new OkHttpClient().newWebSocket(_request, new WebSocketListener() {
@Override
public void onOpen(WebSocket webSocket, Response response) {
_isconnected = true;
// OkHttp calls the listener on its own thread, so the event is posted to the main thread instead
// of being raised here.
ba.raiseEventFromDifferentThread(null, null, 0, "buttonsactivate", false, null);
}
@Override
public void onClosing(WebSocket webSocket, int code, String reason) {
// The buttons go off as soon as the close handshake starts, just as they do on a failure.
_ws_closed();
}
@Override
public void onFailure(WebSocket webSocket, Throwable t, Response response) {
_ws_closed();
}
});
return "";
}
public void  _ws_closed() {
_isconnected = false;
ba.raiseEventFromDifferentThread(null, null, 0, "buttonsdeactivate", false, null);
}
/**
 * Sends the map as one JSON text message; nested maps become nested objects.
 */
public String  _send(Map _data) throws Exception{
// Only after _start, because _ws is null before it.
_ws.send(new JSONObject(_data.getObject()).toString());
return "";
}
}
