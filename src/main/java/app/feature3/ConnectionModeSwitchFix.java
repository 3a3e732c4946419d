/*
 * Singleton Settings2 toggle whose getId always returns one fixed feature key. The key is assigned
 * in the static initializer after the instance is created.
 */
package app.feature3;

import app.featuretoggle.Settings2;

public final class ConnectionModeSwitchFix implements Settings2 {

    public static final  ConnectionModeSwitchFix instance  ;

    private static final String featureId ;
 
    private ConnectionModeSwitchFix(){}

    @Override
  public String getId(){
        return featureId;
  }

    static {
        instance=new ConnectionModeSwitchFix() ;
        featureId ="feature_ab_1988_connection_mode_switch_fix" ;
    }
}
