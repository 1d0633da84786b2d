/*
 * Shows a completed custom form as a scrolling list of answers, driven by a view model that a
 * factory builds from the fragment's argument Bundle. The static factories pack IDs and flags into
 * the arguments, and onViewCreated builds the view model, then setupListeners binds LiveData
 * observers to the view lifecycle and java.util.Observer callbacks that onDestroyView removes
 * again. Local broadcasts for upload state and signatures are registered in onCreate, unregistered
 * in onDestroy and passed on to the view model. A queue of custom form IDs kept in the arguments
 * is consumed one head at a time: each step clears the view model store and reattaches the
 * fragment, and an empty queue closes the screen. Dialogs for generating, uploading, draft choice
 * and photo issues open and close on view model signals.
 */
package com.selbeto.ascora.customforms;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.OnCompleteListener;
import com.selbeto.ascora.ascobjects.PreSyncCallback;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.ascobjects.UploadState;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.BinaryData;
import com.db.entities.CompletedForm;
import com.db.entities.CustomForm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

/**
 * Also receives image picker results, which are passed straight to the view model.
 */
public class CompletedFormFragment extends ASCFragment implements Picker.PickListener {
	private OnCompleteListener onCompleteListener;
	private PreSyncCallback preSyncCallback;
	/**
	 * Null until onViewCreated runs, which is why most methods check it before use.
	 */
	public CompletedFormViewModel viewModel;
	@Nullable
    private CompletedFormAnswerListAdapter adapter;
	@Nullable
    private RecyclerView answersList;
	@Nullable
    private ProgressBar progressBar;
	@Nullable
    private StateReceiver receiver;
	@Nullable
    private SignatureReceiver signatureReceiver;
	/**
	 * Assigned in onCreateOptionsMenu; the completeTitle observer retitles it and skips the update
	 * while it is still null.
	 */
	private MenuItem mNextSaveBtn;
	/**
	 * Dialogs are held weakly; for the two uploading dialogs a non-null reference means one is
	 * already shown, and it blocks another until the hide signal resets the reference to null.
	 */
	private WeakReference<AlertDialog> generatingFormDialog;
	private WeakReference<AlertDialog> uploadingDialog;
	private WeakReference<AlertDialog> uploadingAttachmentsDialog;

	/**
	 * The ID list is copied into a new ArrayList under "customFormID" and becomes the queue that
	 * nextOnQueue consumes.
	 */
	public static CompletedFormFragment newInstance(List<String> customFormIDs, String jobID,
                                                    OnCompleteListener onCompleteListener,
                                                    String completedFormID, PreSyncCallback preSyncCallback, boolean onlyCompletedForms, boolean suggestDraft) {
		CompletedFormFragment frag = new CompletedFormFragment();
		Bundle args = new Bundle();
		addArguments(frag, args, customFormIDs, jobID, onCompleteListener, completedFormID, preSyncCallback, null, onlyCompletedForms, suggestDraft);
		frag.setArguments(args);
		return frag;
	}

    /**
     * Passes no queue, listener or callback, and sets "DRAFTABLE" to true and "USE_DRAFTED_FORMS"
     * to false.
     */
    public static CompletedFormFragment newInstance(String customFormID, String jobID) {
        CompletedFormFragment frag = new CompletedFormFragment();
        Bundle args = new Bundle();
        addArguments(frag, args, null, null, null, jobID, null, customFormID, true, false);
        frag.setArguments(args);
        return frag;
    }
    
    /**
     * Key mapping: "entityID" receives completedFormID and "completedFormID" receives
     * customFormID. "DRAFTABLE" controls the draft menu button. The listener and callback are
     * stored in fragment fields rather than in the Bundle.
     */
    private static void addArguments(CompletedFormFragment frag, Bundle args, List<String> customFormIDs,
                                     String jobID, OnCompleteListener onCompleteListener, String completedFormID,
                                     PreSyncCallback preSyncCallback, String customFormID, boolean onlyCompletedForms,
                                     boolean suggestDraft) {
	    args.putString("jobID", jobID);
	    args.putString("entityID", completedFormID);
	    args.putString("completedFormID", customFormID);
	    args.putBoolean("DRAFTABLE", onlyCompletedForms);
	    args.putBoolean("USE_DRAFTED_FORMS", suggestDraft);
	    frag.setPreSyncCallback(preSyncCallback);
	    frag.setOnCompleteListener(onCompleteListener);

	    // Without a list no "customFormID" key is written, so nextOnQueue returns early and
	    // neither closes the screen nor calls onComplete.
	    if (customFormIDs != null) {
		    args.putStringArrayList("customFormID", new ArrayList<>(customFormIDs));
	    }
    }

	private void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	private void setPreSyncCallback(PreSyncCallback preSyncCallback) {
		this.preSyncCallback = preSyncCallback;
	}

    /**
     * Callbacks the view model's signals reach through the fragment: scroll to an invalid answer,
     * refresh the title, and advance the form queue.
     */
    private CompletedFormListener completedFormListener = new CompletedFormListener() {
		@Override
		public void scrollTo(AnswerWrapper answerWrapper) {
			if (answersList == null || viewModel == null) {
				return;
			}
			// Scrolls to the adapter's position for the answer, or to 0 when there is no adapter,
			// then shows the required-fields snackbar.
			answersList.smoothScrollToPosition(getPositionForAnswer(answerWrapper));
			needToComplete();
		}

		@Override
		public void updateTitle() {
			CompletedFormFragment.super.updateTitle();
		}

		@Override
		public void nextOnQueue() {
			if (getArguments() == null) {
				return;
			}

			// Example: the queue ["a","b"] becomes ["b"], is stored back, and the fragment reloads
			// on "b"; the queue ["a"] becomes empty, the screen pops and onComplete fires.
			ArrayList<String> customFormIDs = getArguments().getStringArrayList("customFormID");

			if (customFormIDs != null && !customFormIDs.isEmpty()) {
				// remove(Object) drops the first element equal to the head, which is the head
				// itself.
				customFormIDs.remove(customFormIDs.get(0));
			}

			if (customFormIDs == null) {
				return;
			}

			if (customFormIDs.isEmpty()) {
				// Posting to the main looper makes popBackStack run on the main thread. A failed
				// pop is only logged, and onComplete is still called afterwards.
				new Handler(Looper.getMainLooper()).post(() -> {
					if (getAscActivity() != null) {
					    try{
                            getAscActivity().popBackStack();
                        } catch (Exception e) {
					        LogAsc.d(e.getMessage());
                        }

						if (onCompleteListener != null) {
							onCompleteListener.onComplete();
						}
					}
				});
			} else {
				// Stores the shortened list so the view model built next from these arguments
				// starts on the new head.
				getArguments().putStringArrayList("customFormID", customFormIDs);
				// Clearing the store discards the current view model; otherwise ViewModelProviders
				// in onViewCreated would return the old instance instead of building one from the
				// new arguments.
				clearViewModel();
				// Detach and attach tear down and recreate the view, so onCreateView and
				// onViewCreated run again, while onCreate and onDestroy do not.
				reattachFragment();
			}
		}
	};

	private int getPositionForAnswer(AnswerWrapper answerWrapper) {
		if (adapter != null) {
			return adapter.positionForAnswer(answerWrapper);
		}

		return 0;
	}

	/**
	 * Shows the snackbar only while the fragment is attached to a context.
	 */
	private void needToComplete() {
		if (getContext() != null) {
			SnackHelper.Companion.say(getView() , getString(R.string.fill_out_required_fields));
		}
	}

	/**
	 * Drops every view model owned by this fragment.
	 */
	private void clearViewModel(){
		getViewModelStore().clear();
	}

	private void reattachFragment() {
		if (getFragmentManager() != null) {
			getFragmentManager()
					.beginTransaction()
					.detach(this)
					.attach(this)
					.commit();
		}
	}

	/**
	 * Clears the menu first so a rebuild does not duplicate items. The draft button stays hidden
	 * unless "DRAFTABLE" is true, and updateTopMenu lets the view model re-apply its state to the
	 * new menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menu.clear();
		menuInflater.inflate(R.menu.custom_form_menu, menu);
		MenuItem draftFormItem = menu.findItem(R.id.draft_btn);
		Bundle args = getArguments();
		if (args != null) {
			draftFormItem.setVisible(args.getBoolean("DRAFTABLE", false));
		}

		mNextSaveBtn = menu.findItem(R.id.save_btn);

		if (viewModel != null) {
			viewModel.updateTopMenu();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // The save item counts as handled even when no view model exists yet.
        if (item.getItemId() == R.id.save_btn) {
            if (viewModel != null) {
                viewModel.performSaveAction();
            }
            return true;
        } else if (item.getItemId() == R.id.draft_btn) {
            performDraftAction();
            return true;
        }

		return super.onOptionsItemSelected(item);
	}
    /**
     * Once the view model reports the draft as saved, a snackbar is shown and the screen is popped
     * on the main thread. The pop is skipped after state is saved, because fragment transactions
     * are not allowed then.
     */
    private void performDraftAction() {
        if (viewModel != null) {
            viewModel.performDraftAction(() -> {
                //notifies user that the draft is saved
                showDraftSavedNotification();
                //since draft is saved close this screen
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (getAscActivity() != null && !isStateSaved()) {
                        getAscActivity().popBackStack();
                    }
                });
            });
        }
    }

    private void showDraftSavedNotification(){
	    SnackHelper.Companion.say(getView() , "Draft Saved");
    }

	/**
	 * Receivers are registered for the fragment's whole lifetime rather than its view's, so they
	 * stay active across the detach and reattach of queue steps.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new StateReceiver();
		signatureReceiver = new SignatureReceiver();

		if (AscoraApp.getAppContext() != null) {
			LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).registerReceiver(receiver,
					new IntentFilter("UPLOAD_STATE"));

			LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).registerReceiver(signatureReceiver,
					new IntentFilter("signatureBitmap"));
		}

		setHasOptionsMenu(true);
	}

	/**
	 * Runs on every onViewCreated. The same Observer field instances are added here and removed in
	 * onDestroyView, so reattaching does not pile up duplicate callbacks.
	 */
	@SuppressLint({"CheckResult"})
	private void setupListeners() {
		if (viewModel == null) {
			return;
		}

        // LiveData observers are bound to the view's lifecycle. Observable-based observers
        // (addObserver) are removed from the view model in onDestroyView.
        viewModel.getGeneratingForm().observe(getViewLifecycleOwner(), this::showGeneratingFormDialog);

        viewModel.getShowUseDraftOption().observe(getViewLifecycleOwner(), this::showUseDraftOption);

        viewModel.getShowUploadingDialog().observe(getViewLifecycleOwner(), this::showUploadingDialog);

        viewModel.getShowUploadingAttachmentsDialog().observe(getViewLifecycleOwner(), this::showUploadingAttachmentsDialog);

        viewModel.getForceClose().addObserver(closeListener);

        viewModel.getSaveDraftNotification().addObserver(saveDraftObserver);

        viewModel.getUpdateUploadingAttachmentsDialog().addObserver(updateAttachmentsObserver);

        viewModel.getShowUploadPhotoIssueDialog().addObserver(photoIssueObserver);

		viewModel.getPreSaveCallback().addObserver(preSaveObserver);

		viewModel.getOnNextQueue().addObserver(nextQueueObserver);

		// Blank text is ignored, so only non-empty messages produce a snackbar.
		viewModel.getDisplayText().observe(getViewLifecycleOwner(), value -> {
            if (!AscUtils.isBlank(value)) {
				SnackHelper.Companion.say(getView() , value);
            }
        });

		viewModel.getDisplayData().observe(getViewLifecycleOwner(), pdfData -> {
            if (getAscActivity() != null) {
                getAscActivity().sendPdfIntent(pdfData);
            }
        });

		viewModel.getOnPDFGenerated().addObserver(pdfGeneratedObserver);
        
        // An invalid answer scrolls the list to it and prompts for the required fields.
        viewModel.getInvalidAnswer().observe(getViewLifecycleOwner(), answerWrapper -> completedFormListener.scrollTo(answerWrapper));
        
        viewModel.getCompleteTitle().observe(getViewLifecycleOwner(), title -> {
	        if (mNextSaveBtn != null) {
		        mNextSaveBtn.setTitle(title);
            }
        });

        viewModel.getShowProgressDialog().observe(getViewLifecycleOwner(), aBoolean -> {
	        if (progressBar != null) {
                progressBar.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
		
        
        // Normally the adapter already exists from onViewCreated; this covers the case where it
        // does not.
        if (adapter == null) {
            adapter = new CompletedFormAnswerListAdapter(this);
        }

        // The lambda ignores its argument and re-reads the current value; the lock matches the one
        // used when the adapter is created.
        viewModel.getAnswersData().observe(getViewLifecycleOwner(), completedFormAnswerWrappers -> {
            synchronized (CompletedFormFragment.this) {
                if (adapter != null) {
                    adapter.setCompletedFormAnswers(viewModel.getAnswersData().getValue());
                    adapter.notifyDataSetChanged();
                }
            }
        });
	}

    /**
     * Synchronized so creating and dismissing the dialog do not interleave.
     */
    private void showGeneratingFormDialog(boolean shouldShow) {
        synchronized (CompletedFormFragment.this) {
            if (shouldShow) {
                createGeneratingFormDialog();
            } else {
                removeGeneratingFormDialog();
            }
        }
    }

	/**
	 * Builds a non-cancellable progress dialog only when none is currently showing, so repeated
	 * true signals do not stack dialogs.
	 */
	private void createGeneratingFormDialog() {
		if (!hasActiveGeneratingForm()) {
			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			linearLayout.setPadding(25, 15, 25, 15);

            ProgressBar progressBar = new ProgressBar(getContext());
            progressBar.setIndeterminate(true);
			progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            progressBar.setPadding(5, 0, 5, 0);

            TextView textView = new TextView(getContext());
			textView.setText(getString(R.string.generating_form));
            textView.setPadding(10, 5, 10, 10);

            linearLayout.addView(textView);
            linearLayout.addView(progressBar);

			AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("Generating Form").setView(linearLayout).
					setCancelable(false).create();

			// While the fragment is being removed, the dialog is built but neither stored nor
			// shown. Failures from show are logged.
			if (!isRemoving()) {
				generatingFormDialog = new WeakReference<>(dialog);
				try {
					dialog.show();
				} catch (Exception e) {
					LogAsc.d(e.getMessage());
				}
			}
		}
	}

	/**
	 * True only if the reference, its referent and the dialog's showing state all hold.
	 */
	private boolean hasActiveGeneratingForm() {
		return generatingFormDialog != null && generatingFormDialog.get() != null && generatingFormDialog.get().isShowing();
	}

	private void removeGeneratingFormDialog() {
		if (hasActiveGeneratingForm()) {
			AlertDialog alertDialog = generatingFormDialog.get();
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
		}
	}

    /**
     * Without a context, a new form is created directly. Otherwise a non-cancellable dialog forces
     * a choice between a new form and the draft found.
     */
    private void showUseDraftOption(CompletedForm draftCompletedForm) {
	    if (getContext() != null) {
		    new AlertDialog.Builder(getContext())
                    .setTitle(String.format("%s %s %s", getString(R.string.draft_form_found),
                            draftCompletedForm.getName(), getString(R.string.was_found)))
                    .setMessage(getString(R.string.create_or_drafted_form))
                    .setNeutralButton(getString(R.string.create_new_form), (dialog, which) -> {
                        if (viewModel != null) {
                            viewModel.createNewForm();
                        }
                    })
                    .setPositiveButton(getString(R.string.use_drafted_form), (dialog, which) -> {
                        if (viewModel != null) {
                            viewModel.useDraftedForm();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
	        if (viewModel != null) {
                viewModel.createNewForm();
            }
        }
    }

    /**
     * Shows at most one dialog per cycle: the reference is kept even if show fails, and only the
     * hide signal clears it.
     */
    private void showUploadingDialog(boolean shouldShow) {
        if (shouldShow) {
            if (uploadingDialog == null) {
                AlertDialog alertDialog = createUploadingDialog();
                if (alertDialog != null) {
                    try {
                        alertDialog.show();
                    } catch (Exception e) {
                        LogAsc.d(e.getMessage());
                    }
                }

                uploadingDialog = new WeakReference<>(alertDialog);
            }
        } else {
            if (uploadingDialog != null && uploadingDialog.get() != null) {
                uploadingDialog.get().dismiss();
            }

            uploadingDialog = null;
        }
    }

    /**
     * Shared by both uploading dialogs. The layout is inflated with no parent, and the dialog
     * cannot be cancelled.
     */
    private AlertDialog createUploadingDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.uploading_dialog, null);

        return new AlertDialog.Builder(getContext()).setCancelable(false).setView(view).create();
    }

    private void showUploadingAttachmentsDialog(boolean shouldShow) {
        if (shouldShow) {
            if (uploadingAttachmentsDialog == null) {
                AlertDialog alertDialog = createUploadingDialog();
                if (alertDialog != null) {
                    try {
                        alertDialog.show();
                    } catch (Exception e) {
                        LogAsc.d(e.getMessage());
                    }
                }

                uploadingAttachmentsDialog = new WeakReference<>(alertDialog);

                // Fills in the progress text right away, before any update signal arrives.
                updateUploadingAttachmentsDialog();
            }
        } else {
            if (uploadingAttachmentsDialog != null && uploadingAttachmentsDialog.get() != null) {
                uploadingAttachmentsDialog.get().dismiss();
            }
            
            uploadingAttachmentsDialog = null;
        }
    }
    
    /**
     * Returns quietly when no dialog is held or its layout has no message view. Worked example: 5
     * selected and 3 pending gives 5 - 3 + 1 = 3, displayed as "3/5".
     */
    private void updateUploadingAttachmentsDialog() {
        if (uploadingAttachmentsDialog == null || uploadingAttachmentsDialog.get() == null){
            return;
        }

        TextView message = uploadingAttachmentsDialog.get().findViewById(R.id.alertMessage);
        if (message == null) {
            return;
        }

        // When either size is unknown, the generic wait message is shown instead of a count.
        if (viewModel.getSelectedPhotoAttachmentsSize() == null || viewModel.getPendingUploadAttachmentSize() == null) {
            message.setText(R.string.please_wait_while_we_upload_images_to_the_ascora_server);
        } else {
            int totalImagesToBeUploaded = viewModel.getSelectedPhotoAttachmentsSize();
            int imagesLeftToUpload = totalImagesToBeUploaded - viewModel.getPendingUploadAttachmentSize() + 1;
            message.setText(getString(R.string.please_wait_while_we_upload_images_count_to_the_ascora_server, imagesLeftToUpload + "/" + totalImagesToBeUploaded));
        }
    }

    /**
     * The plural message is used only when more than one photo had an issue. The dialog is skipped
     * once state is saved.
     */
    private void showUploadPhotoIssueDialog(int photosWithIssuesCount) {
	    if (getContext() != null && !isStateSaved()) {
			new AlertDialog.Builder(getContext())
                    .setMessage(getString(photosWithIssuesCount > 1 ? R.string.issue_with_saving_photos : R.string.issue_with_saving_photo))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> { })
                    .show();
        }
    }

    /**
     * "No" asks the view model to close without a draft. "Yes" runs performDraftAction, which
     * saves the draft and then closes the screen.
     */
    private void showSaveDraftNotification() {
	    if (getContext() != null && !isStateSaved()) {
		    new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.unsaved_changes))
                    .setMessage(getString(R.string.save_a_draft))
                    .setCancelable(false)
                    .setNeutralButton(R.string.no, (dialog, which) -> {
                        if (getAscActivity() != null) {
                            if (viewModel != null) {
                                viewModel.closeProperly(false);
                            }
                        }
                    })
                    .setPositiveButton(R.string.yes, (dialog, which) -> performDraftAction())
                    .setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_warning))
                    .show();
        }
    }

	/**
	 * Keeps references to the list and the progress bar; other views are reached through the
	 * dialogs or the view model.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_custom_form, container, false);
		answersList = v.findViewById(R.id.answer_list);
		progressBar = v.findViewById(R.id.progress_bar);
		return v;
	}

	/**
	 * Order matters: the adapter is attached before the view model exists, and setupListeners runs
	 * last because it returns early while viewModel is null.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(RecyclerView.VERTICAL);

		if (answersList != null) {
			answersList.setLayoutManager(layoutManager);
			synchronized (CompletedFormFragment.this) {
				if (adapter == null) {
					adapter = new CompletedFormAnswerListAdapter(this);
				}
			}

			answersList.setAdapter(adapter);
		}

		// The factory receives the current arguments, so after a queue step the fresh view model
		// sees the new head.
		viewModel = ViewModelProviders.of(this, new CompletedFormViewModelFactory(getArguments())).get(CompletedFormViewModel.class);
		setupListeners();
	}

	/**
	 * The intent is not read; the view model is only told that a capture finished.
	 */
	@Override
	public void onPhotoCaptured(Intent intent) {
		if (viewModel != null) {
			viewModel.onPhotoCaptured();
		}
	}

    @Override
    public void onPickedSuccessfully(ArrayList<ImageEntry> images) {
        if (viewModel != null) {
	        viewModel.onPickedSuccessfully(images);
        }
    }

    public void onPhotoAttachmentsSelected(List<BinaryData> selectedAttachments) {
        if (viewModel != null) {
            viewModel.onPhotoAttachmentsSelected(selectedAttachments);
        }
    }

    /**
     * Cancelling the picker does nothing.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Reloads the current answers into the adapter each time the fragment resumes.
     */
    @Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.setCompletedFormAnswers(viewModel.getAnswersData().getValue());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Needs both a view model and the hosting activity; otherwise the request is dropped.
	 */
	public void dispatchTakePictureIntent(String completedFormAnswerId) {
        if (viewModel != null && getAscActivity() != null) {
            viewModel.dispatchTakePictureIntent(completedFormAnswerId, getAscActivity());
        }
    }

    public void setCurrentAnswerID(String completedFormAnswerId) {
        if (viewModel != null) {
	        viewModel.setCurrentAnswerID(completedFormAnswerId);
        }
    }

    /**
     * The view model decides whether back may proceed; with no view model, back is always allowed.
     */
    @Override
	public boolean allowBackPress() {
		if (viewModel != null) {
            return viewModel.onBackPressed();
        }
        
        return true;
	}

    /**
     * Only the arrival of the broadcast matters; the intent's contents are not read.
     */
    private class SignatureReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (viewModel != null) {
                viewModel.onSignatureTaken();
			}
		}
	}
	
	/**
	 * Maps the upload state to view model calls. A Success without an "entityID" is reported as an
	 * error with a null ID.
	 */
	private class StateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			UploadState state = (UploadState) intent.getSerializableExtra("UPLOAD_STATE");
			String transactionID = intent.getStringExtra("entityID");

			switch(state){
				case Success:
					if (viewModel != null) {
						if (transactionID == null){
							viewModel.onUploadStateError(null);
						} else {
							viewModel.onUploadStateSuccess(transactionID);
						}
					}
					break;
				case Error:
                    if (viewModel != null) {
						viewModel.onUploadStateError(transactionID);
					}
					break;
				case Unknown:
					if (viewModel != null) {
	                    viewModel.onUploadStateUnknown();
	                }
					break;
			}
		}
	}

	/**
	 * Removes the Observable-based observers before the view goes away; the LiveData observers are
	 * dropped by the view lifecycle owner.
	 */
	@Override
	public void onDestroyView() {
		if (viewModel != null) {
			viewModel.getForceClose().deleteObserver(closeListener);
			viewModel.getSaveDraftNotification().deleteObserver(saveDraftObserver);
			viewModel.getUpdateUploadingAttachmentsDialog().deleteObserver(updateAttachmentsObserver);
			viewModel.getShowUploadPhotoIssueDialog().deleteObserver(photoIssueObserver);
			viewModel.getPreSaveCallback().deleteObserver(preSaveObserver);
			viewModel.getOnNextQueue().deleteObserver(nextQueueObserver);
			viewModel.getOnPDFGenerated().deleteObserver(pdfGeneratedObserver);
		}
		super.onDestroyView();
	}

	/**
	 * Unregisters both receivers, clears cached signature bitmaps and dismisses any generating
	 * dialog still showing.
	 */
	@Override
	public void onDestroy() {
		if (AscoraApp.getAppContext() != null) {
			if (receiver != null) {
				LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).unregisterReceiver(receiver);
			}

			if (signatureReceiver != null) {
				LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).unregisterReceiver(signatureReceiver);
			}
		}

        AscoraApp.getCustomFormApi().getCachedSignatureBitmap().clear();
        removeGeneratingFormDialog();

		super.onDestroy();
	}
	
	/**
	 * Java Observable notifies on the caller's thread, so the pop is posted to the main looper.
	 */
	private Observer closeListener = ((o, arg) -> new Handler(Looper.getMainLooper()).post(() -> {
        if (getAscActivity() != null) {
	        getAscActivity().popBackStack();
        }
	}));

	private Observer saveDraftObserver = (observable, o) -> showSaveDraftNotification();

	private Observer updateAttachmentsObserver = (observable, o) -> updateUploadingAttachmentsDialog();

	/**
	 * Defaults to 1 when the argument is not an Integer, which selects the singular message.
	 */
	private Observer photoIssueObserver = (observable, o) -> {
		int photosWithIssuesCount = 1;
		if (o instanceof Integer){
			photosWithIssuesCount = (int) o;
		}
		showUploadPhotoIssueDialog(photosWithIssuesCount);
	};

	/**
	 * Only a CustomForm argument is forwarded, and only when a callback was supplied.
	 */
	private Observer preSaveObserver = (observable, o) -> {
		if (o instanceof CustomForm && preSyncCallback != null) {
			preSyncCallback.onPreSync((CustomForm) o);
		}
	};

	/**
	 * A next-queue signal advances the form queue.
	 */
	private Observer nextQueueObserver = (observable, o) -> completedFormListener.nextOnQueue();

	/**
	 * Tells the hosting activity, if still attached, that the PDF is ready.
	 */
	private Observer pdfGeneratedObserver = (observable, o) -> {
		if (getAscActivity() != null) {
			getAscActivity().onPdfGenerated();
		}
	};
}
