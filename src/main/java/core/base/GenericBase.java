/*
 * Abstract generic base that joins the DebugLogger superclass with the FullScreenViewUtil
 * interface and adds no members of its own.
 */
package core.base;

import common.DebugLogger;
import common.FullScreenViewUtil;

public abstract class GenericBase<T> extends DebugLogger<T> implements FullScreenViewUtil<T> {

}
