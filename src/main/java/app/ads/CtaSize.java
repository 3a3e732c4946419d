package app.ads;

/**
 * BigCta and Small are SizedVariant kinds and Regular is not. Each is a singleton whose equality
 * depends only on its type.
 */
public interface CtaSize {
   public interface SizedVariant extends CtaSize {
      public static final class BigCtaVariant implements CtaSize.SizedVariant {
         public static final CtaSize.SizedVariant.BigCtaVariant INSTANCE = new CtaSize.SizedVariant.BigCtaVariant();

         private BigCtaVariant() {
         }

         @Override
         public boolean equals(Object other) {
            if (this == other) {
               return true;
            } else {
               // Any BigCtaVariant is equal, so equality does not rely on the object being
               // INSTANCE.
               return !(other instanceof CtaSize.SizedVariant.BigCtaVariant) ? false : true;
            }
         }

         @Override
         public int hashCode() {
            // A constant hash keeps equal objects hashing alike, which holds while equals stays
            // type-based.
            return 1638778098;
         }

         @Override
         public String toString() {
            // Returns a short label rather than the class name.
            return "BigCta";
         }
      }

      public static final class SmallVariant implements CtaSize.SizedVariant {
         public static final CtaSize.SizedVariant.SmallVariant INSTANCE = new CtaSize.SizedVariant.SmallVariant();

         private SmallVariant() {
         }

         @Override
         public boolean equals(Object other) {
            if (this == other) {
               return true;
            } else {
               return !(other instanceof CtaSize.SizedVariant.SmallVariant) ? false : true;
            }
         }

         @Override
         public int hashCode() {
            return 622867653;
         }

         @Override
         public String toString() {
            return "Small";
         }
      }
   }

   public static final class RegularVariant implements CtaSize {
      public static final CtaSize.RegularVariant INSTANCE = new CtaSize.RegularVariant();

      private RegularVariant() {
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else {
            return !(other instanceof CtaSize.RegularVariant) ? false : true;
         }
      }

      @Override
      public int hashCode() {
         return -1048581625;
      }

      @Override
      public String toString() {
         return "Regular";
      }
   }
}
