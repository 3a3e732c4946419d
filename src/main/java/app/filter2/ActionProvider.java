/*
 * Plugin interface whose Companion, a shared Default, builds a ProductFilter from a KeySource on
 * each create call.
 */
package app.filter2;

import app.contracts.Plugin;
import pricing2.KeySource;

public interface ActionProvider extends Plugin {
    Default Companion = Default.instance;

    final class Default {
        static final Default instance= new Default() ;
        private Default(){}
        public ActionProvider create(KeySource keySource){
            return new  ProductFilter(keySource) ;
        }
    }
}
