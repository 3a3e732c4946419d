/*
 * A marker subtype of Handler2 that adds no members. ApplyMapper casts each action to it before
 * calling handle.
 */
package app.events5;

public interface MessageHandler<C, R> extends Handler2<C, R> {

}
