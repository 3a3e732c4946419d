/*
 * Holds typed references to the views of one inflated layout, so callers reach them without
 * repeated lookups. inflate builds the view tree from R.layout.layout and hands its root to bind,
 * which finds each required child by id. bind fails with a NullPointerException naming the first
 * view it cannot find. The constructor is private, so bind is the only path to an instance, and
 * every field is final and set once.
 */
package app.binding3;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarato.base.uikit.view.CommonLoader;

import com.free.vpn.R;

public final class LayoutBinding implements ViewBinding {
   /**
    * Same view object as contentFrame; getRoot returns it typed as FrameLayout.
    */
   private final FrameLayout root;
   public final LinearLayout topContainer;
   public final LinearLayout bottomContainer;
   public final Button actionButton;
   public final CommonLoader progressLoader;
   public final ImageView iconFirst;
   public final ImageView iconSecond;
   public final ImageView iconThird;
   public final ImageView iconFourth;
   public final LinearLayout footerContainer;
   public final TextView titleText;
   public final FrameLayout contentFrame;
   public final TextView subtitleText;
   public final TextView priceText;
   public final TextView detailText;
   public final TextView statusText;
   public final TextView footnoteText;

   /**
    * Called only from bind, after every lookup has succeeded, so no argument is null.
    */
   private LayoutBinding(FrameLayout root, LinearLayout topContainer, LinearLayout bottomContainer, Button actionButton, CommonLoader progressLoader, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, ImageView iconFourth, LinearLayout footerContainer, TextView titleText, FrameLayout contentFrame, TextView subtitleText, TextView priceText, TextView detailText, TextView statusText, TextView footnoteText) {
      this.root = root;
      this.topContainer = topContainer;
      this.bottomContainer = bottomContainer;
      this.actionButton = actionButton;
      this.progressLoader = progressLoader;
      this.iconFirst = iconFirst;
      this.iconSecond = iconSecond;
      this.iconThird = iconThird;
      this.iconFourth = iconFourth;
      this.footerContainer = footerContainer;
      this.titleText = titleText;
      this.contentFrame = contentFrame;
      this.subtitleText = subtitleText;
      this.priceText = priceText;
      this.detailText = detailText;
      this.statusText = statusText;
      this.footnoteText = footnoteText;
   }

   @Override
   public FrameLayout getRoot() {
      return this.root;
   }

   /**
    * Always inflates with attachToParent false, so the inflated layout root comes back, not the
    * parent, and bind gets the right view; the parent still supplies layout params for that root.
    * When attachToParent is true the root is then added by hand, which needs a non-null parent.
    */
   public static LayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Inflates with no parent, so nothing is attached and the caller must add getRoot() to a view
    * tree itself.
    */
   public static LayoutBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Looks up the required views in a fixed order, each lookup nested under the success of the one
    * before, and returns a binding only when every one is found. ViewBindings.findChildViewById
    * searches below rootView, never rootView itself, which is why contentFrame is taken by casting
    * rootView instead. rootView must be a FrameLayout for those casts to succeed.
    */
   public static LayoutBinding bind(View rootView) {
      // id is reassigned before each lookup, so when a lookup returns null it still holds that
      // view's id for the error message below.
      int id = R.id.topContainer;
      LinearLayout topContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (topContainer != null) {
         id = R.id.bottomContainer;
         LinearLayout bottomContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
         if (bottomContainer != null) {
            id = R.id.actionButton;
            Button actionButton = (Button)ViewBindings.findChildViewById(rootView, id);
            if (actionButton != null) {
               id = R.id.progressLoader;
               CommonLoader progressLoader = (CommonLoader)ViewBindings.findChildViewById(rootView, id);
               if (progressLoader != null) {
                  id = R.id.iconFirst;
                  ImageView iconFirst = (ImageView)ViewBindings.findChildViewById(rootView, id);
                  if (iconFirst != null) {
                     id = R.id.iconSecond;
                     ImageView iconSecond = (ImageView)ViewBindings.findChildViewById(rootView, id);
                     if (iconSecond != null) {
                        id = R.id.iconThird;
                        ImageView iconThird = (ImageView)ViewBindings.findChildViewById(rootView, id);
                        if (iconThird != null) {
                           id = R.id.iconFourth;
                           ImageView iconFourth = (ImageView)ViewBindings.findChildViewById(rootView, id);
                           if (iconFourth != null) {
                              id = R.id.footerContainer;
                              LinearLayout footerContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                              if (footerContainer != null) {
                                 id = R.id.titleText;
                                 TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                 if (titleText != null) {
                                    // The root view itself serves as the content frame.
                                    FrameLayout contentFrame = (FrameLayout)rootView;
                                    id = R.id.subtitleText;
                                    TextView subtitleText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (subtitleText != null) {
                                       id = R.id.priceText;
                                       TextView priceText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                       if (priceText != null) {
                                          id = R.id.detailText;
                                          TextView detailText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                          if (detailText != null) {
                                             id = R.id.statusText;
                                             TextView statusText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                             if (statusText != null) {
                                                id = R.id.footnoteText;
                                                TextView footnoteText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                if (footnoteText != null) {
                                                   return new LayoutBinding((FrameLayout)rootView, topContainer, bottomContainer, actionButton, progressLoader, iconFirst, iconSecond, iconThird, iconFourth, footerContainer, titleText, contentFrame, subtitleText, priceText, detailText, statusText, footnoteText);
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup fails, and the first missing view in lookup order is the one
      // reported. For example, if every view through iconFourth is found but footerContainer is
      // not, id is R.id.footerContainer and its resource name is appended to the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
