// Stand-in for NodeMediaClient's NodePlayerView (plain stand-in: no RTSP player here): a black surface that shows nothing.
package cn.nodemedia;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NodePlayerView extends FrameLayout {
    public enum RenderType { SURFACEVIEW }

    public enum UIViewContentMode { ScaleToFill }

    private RenderType renderType;
    private UIViewContentMode contentMode;

    public NodePlayerView(Context context) {
        this(context, null);
    }

    public NodePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Only stores the type; unlike the library, no render surface is created.
     */
    public void setRenderType(RenderType type) {
        renderType = type;
    }

    public void setUIViewContentMode(UIViewContentMode mode) {
        contentMode = mode;
    }
}
