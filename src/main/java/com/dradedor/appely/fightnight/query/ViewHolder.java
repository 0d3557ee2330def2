/*
 * Groups a title TextView with a nullable Long post id.
 */
package com.dradedor.appely.fightnight.query;

import android.widget.TextView;

public class ViewHolder {

    public TextView titleView;
    public Long postId;

}
