// Stand-in for the photo picker's GetBase64PhotosListener (io.valuesfeng.picker.listener): receives the chosen
// photos as Base64 strings joined by the separator the caller gave, on the main thread.
package io.valuesfeng.picker.listener;

public interface GetBase64PhotosListener {

	void getBase64Photos(String base64);
}
