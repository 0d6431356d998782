/*
 * Has one method: build returns the form map that the order request posts for a channel.
 */
package com.jsgame.master.entity.pay;

import java.util.Map;

/**
 * A channel's order request: build gives the fields posted to the server's create-order address.
 */
public interface JSMasterPayChannel {
    Map<String, Object> build();
}
