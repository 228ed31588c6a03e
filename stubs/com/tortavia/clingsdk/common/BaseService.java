// Stand-in for the Cling band SDK's BaseService: the base of its services.
package com.tortavia.clingsdk.common;

import android.app.Service;

public abstract class BaseService extends Service {
}
