package com.selbeto.ascora.ascobjects;

/**
 * A java.util.Observable that is marked changed on every notify, so each notifyObservers call
 * reaches every observer.
 */
public class Observable extends java.util.Observable {

    @Override
    public void notifyObservers() {
        notifyObservers(null);
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
