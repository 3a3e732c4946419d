/*
 * Singleton over two volatile static ints: setCurrentAndLimit writes current and then limit, and
 * only current can be read back.
 */
package app.counter;

public final class SharedCounter {
    public static final  SharedCounter instance  ;

    private static volatile int current ;

    private static volatile int limit ;
    static {
        instance=new SharedCounter() ;
    }

    private SharedCounter(){}
    public final int getCurrent(){
        return current ;
    }
    /**
     * The two writes are separate, so they are not one atomic update.
     */
    public final void setCurrentAndLimit(int currentInt, int limitInt){
        current= currentInt ;
        limit= limitInt ;
    }
}
