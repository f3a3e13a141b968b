// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, not served): the push server
// can't be had, so the id and its token are made on this device, answered through a real Task.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
