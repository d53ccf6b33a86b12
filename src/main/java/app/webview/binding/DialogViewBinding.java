/*
 * View binding for a dialog layout. bind looks up nine required child views of the given root in a
 * fixed order. It throws on the first one missing, naming its resource. If all are present it
 * builds the binding, whose constructor keeps only the root and four of the views: instruction,
 * negative, positive and third icon. The dividers, tips, title and the other icon are dropped.
 */
package app.webview.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradenix.imageview.RoundCornerImageView;
import com.dradenix.webview.R;

public final class DialogViewBinding {
    public final FrameLayout root;

    public final TextView instructionView;

    public final TextView negativeView;

    public final TextView positiveView;

    public final RoundCornerImageView thirdIconView;

    /**
     * The constructor takes all nine looked-up views so bind can pass everything it found, but it
     * stores only five references. The remaining parameters are discarded.
     */
    public DialogViewBinding(FrameLayout root,
                             View actionDivider,
                             TextView mInstructionView,
                             View mIntroDivider,
                             RoundCornerImageView mMojiIconView,
                             TextView mNegativeView,
                             TextView mPositiveView,
                             RoundCornerImageView mThirdIconView,
                             TextView mTipsView,
                             TextView mTitleView) {
        this.root = root;
        this.instructionView = mInstructionView;
        this.negativeView = mNegativeView;
        this.positiveView = mPositiveView;
        this.thirdIconView = mThirdIconView;
    }

    /**
     * rootView must be a FrameLayout because the success path casts it. Any other root type throws
     * ClassCastException, but only after all nine lookups succeed.
     */
    public static DialogViewBinding bind(View rootView) {
        // actionDivider holds the id of the view currently being looked up. When a lookup returns
        // null, the first missing view's id is still in it for the error below. For example, if
        // the negative button is absent it holds R.id.mNegativeView, and the later lookups are
        // never tried.
        int actionDivider = R.id.mActionDivider;
        View mActionDivider = rootView.findViewById(actionDivider);
        if (null != mActionDivider) {
            actionDivider = R.id.mInstructionView;
            TextView mInstructionView = rootView.findViewById(actionDivider);
            if (null != mInstructionView) {
                actionDivider = R.id.mIntroDivider;
                View mIntroDivider = rootView.findViewById(actionDivider);
                if (null != mIntroDivider) {
                    actionDivider = R.id.mMojiIconView;
                    RoundCornerImageView mMojiIconView = rootView.findViewById(actionDivider);
                    if (null != mMojiIconView) {
                        actionDivider = R.id.mNegativeView;
                        TextView mNegativeView = rootView.findViewById(actionDivider);
                        if (null != mNegativeView) {
                            actionDivider = R.id.mPositiveView;
                            TextView mPositiveView = rootView.findViewById(actionDivider);
                            if(null != mPositiveView) {
                                actionDivider = R.id.mThirdIconView;
                                RoundCornerImageView mThirdIconView = rootView.findViewById(actionDivider);
                                if(null != mThirdIconView) {
                                    actionDivider = R.id.mTipsView;
                                    TextView mTipsView = rootView.findViewById(actionDivider);
                                    if(null != mTipsView) {
                                        actionDivider = R.id.mTitleView;
                                        TextView mTitleView = rootView.findViewById(actionDivider);
                                        if(null != mTitleView) {

                                            // This is reached only when all nine lookups returned
                                            // non-null views.
                                            return new DialogViewBinding(
                                                    (FrameLayout) rootView,
                                                    mActionDivider,
                                                    mInstructionView,
                                                    mIntroDivider,
                                                    mMojiIconView,
                                                    mNegativeView,
                                                    mPositiveView,
                                                    mThirdIconView,
                                                    mTipsView,
                                                    mTitleView);

                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

        // getResourceName turns the id into its full package:type/entry name for the message. The
        // exception is thrown instead of returning null, so callers never receive a partial
        // binding.
        String missingId = rootView.getResources().getResourceName(actionDivider);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
