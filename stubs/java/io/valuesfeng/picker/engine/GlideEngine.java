// Stand-in for the photo picker's GlideEngine (io.valuesfeng.picker.engine.GlideEngine): the app only hands it to
// Picker.setEngine; the system's picker shows the photos, the app's grids load them with Glide themselves.
package io.valuesfeng.picker.engine;

public class GlideEngine {
}
