/*
 * Overridable no-op hook that receives a chosen Date. Because it is Serializable, a subclass can
 * be serialized only if everything it holds is serializable.
 */
package com.selbeto.ascora;

import java.io.Serializable;
import java.util.Date;

public class DateTimeSelectionListener implements Serializable {
    public void DateTimeSelected(Date rtnDateTime){}
}
