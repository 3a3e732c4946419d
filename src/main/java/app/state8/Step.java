/*
 * Defines the steps a process can be in, grouped under Step as Decision, Outcome and Stage, plus a
 * standalone idle step. Most variants are singletons reached through INSTANCE behind private
 * constructors. LoadingStage and DataCollectionStage instead carry a request id and compare by it.
 * Variants are told apart with equals or instanceof, and toString gives short labels.
 */
package app.state8;

public interface Step {
    public interface Decision extends Step {
        /**
         * Singleton: the private constructor leaves INSTANCE as the only object, so equals reduces
         * to a type check.
         */
        public static final class ActionDecision implements Decision {

            public static final ActionDecision INSTANCE = new ActionDecision();

            private ActionDecision() {
            }

            @Override
            public boolean equals(Object o) {
                return this == o || o instanceof ActionDecision;
            }

            @Override
            public int hashCode() {
                // Fixed hash value; it stays consistent with equals because every ActionDecision
                // is the same object.
                return -146300217;
            }

            @Override
            public String toString() {
                // ActionOutcome and ActionStage print the same "Action" label, so toString alone
                // cannot tell these three apart; compare types instead.
                return "Action";
            }
        }
    }

    public interface Outcome extends Step {
        public static final class ActionOutcome implements Outcome {

            public static final ActionOutcome INSTANCE = new ActionOutcome();

            private ActionOutcome() {
            }

            @Override
            public boolean equals(Object o) {
                return this == o || o instanceof ActionOutcome;
            }

            @Override
            public int hashCode() {
                return 1004610020;
            }

            @Override
            public String toString() {
                return "Action";
            }
        }

        public static final class InterruptionOutcome implements Outcome {

            public static final InterruptionOutcome INSTANCE = new InterruptionOutcome();

            private InterruptionOutcome() {
            }

            @Override
            public boolean equals(Object o) {
                return this == o || o instanceof InterruptionOutcome;
            }

            @Override
            public int hashCode() {
                return 90461171;
            }

            @Override
            public String toString() {
                return "Interruption";
            }
        }
    }

    public interface Stage extends Step {
        public static final class ActionStage implements Stage {

            public static final ActionStage INSTANCE = new ActionStage();

            private ActionStage() {
            }

            @Override
            public boolean equals(Object o) {
                return this == o || o instanceof ActionStage;
            }

            @Override
            public int hashCode() {
                return -327507558;
            }

            @Override
            public String toString() {
                return "Action";
            }
        }

        public static final class ConditionCheckStage implements Stage {

            public static final ConditionCheckStage INSTANCE = new ConditionCheckStage();

            private ConditionCheckStage() {
            }

            @Override
            public boolean equals(Object o) {
                return this == o || o instanceof ConditionCheckStage;
            }

            @Override
            public int hashCode() {
                return -212205551;
            }

            @Override
            public String toString() {
                return "ConditionCheck";
            }
        }

        public static final class DataCollectionStage implements Stage {

            /**
             * This class has no getter, so the id shows only through equals, hashCode and
             * toString.
             */
            private final int requestId;

            public DataCollectionStage(int requestId) {
                this.requestId = requestId;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof DataCollectionStage)) {
                    return false;
                }
                // Equal only to another DataCollectionStage with the same id. A LoadingStage with
                // the same id is not equal, even though the hash codes match.
                return requestId == ((DataCollectionStage) o).requestId;
            }

            @Override
            public int hashCode() {
                // Integer.hashCode returns the int itself, so new DataCollectionStage(7) hashes to
                // 7.
                return Integer.hashCode(requestId);
            }

            @Override
            public String toString() {
                return "DataCollection(requestId=" + requestId + ")";
            }
        }

        public static final class LoadingStage implements Stage {

            private final int requestId;

            public LoadingStage(int requestId) {
                this.requestId = requestId;
            }

            /**
             * Exposes the id, unlike DataCollectionStage.
             */
            public final int getRequestId() {
                return requestId;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof LoadingStage)) {
                    return false;
                }
                // Example: new LoadingStage(7) equals another new LoadingStage(7). It does not
                // equal new LoadingStage(8) or new DataCollectionStage(7).
                return requestId == ((LoadingStage) o).requestId;
            }

            @Override
            public int hashCode() {
                return Integer.hashCode(requestId);
            }

            @Override
            public String toString() {
                // Prints, for example, Loading(requestId=7).
                return "Loading(requestId=" + requestId + ")";
            }
        }

        public static final class PreparationStage implements Stage {

            public static final PreparationStage INSTANCE = new PreparationStage();

            private PreparationStage() {
            }

            @Override
            public boolean equals(Object o) {
                return this == o || o instanceof PreparationStage;
            }

            @Override
            public int hashCode() {
                return -345013837;
            }

            @Override
            public String toString() {
                return "Preparation";
            }
        }
    }

    /**
     * Sits outside the three groups, so an idle step is neither a Decision, an Outcome nor a
     * Stage.
     */
    public static final class IdleStep implements Step {

        public static final IdleStep INSTANCE = new IdleStep();

        private IdleStep() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof IdleStep;
        }

        @Override
        public int hashCode() {
            return 801424516;
        }

        @Override
        public String toString() {
            // Labelled "None" rather than after the class name, so string output shows that text
            // for the idle step.
            return "None";
        }
    }
}
