package com.vallania.sdk.base.common.mraid.v2.event;

import com.vallania.sdk.flow.model.ComponentError;

/**
 * MRAID event with type code 6 that carries the ComponentError passed at construction in a final
 * field.
 */
public final class MraidErrorEvent implements MraidEvent {

    public final ComponentError error;

    public MraidErrorEvent(ComponentError error) {
        this.error = error;
    }

    @Override
    public final int getType() {
        return 6;
    }
}
