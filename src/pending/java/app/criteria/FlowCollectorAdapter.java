/*
 * Receives each result emitted by a flow and copies a value that is not an M6.l_2 into the state
 * holders of a SearchPreferencesViewModel. Kind 0 handles search preferences: it stores them in
 * profile and, only while formLoaded is false, builds the form from them and then sets formLoaded,
 * so later emissions update profile without replacing the form again. Any other kind handles a
 * MyProfileDto and stores its gender in selectedProfile.
 */
package app.criteria;

import app.data.model.MyProfileDto;
import app.data.model.SearchPreferencesDto;
import app.ui.profile.AppScreens;

import app.flow.g0_2;

public final class FlowCollectorAdapter implements p7.h_2 {

    // Selects which result this collector handles.
    public final int kind;

    public final SearchPreferencesViewModel viewModel;

    public FlowCollectorAdapter(SearchPreferencesViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object value, Q6.c_2 continuation) {
        Object gender;
        switch (this.kind) {
            case 0:
                Object result = ((M6.m_2) value).o;
                // An M6.l_2 result is ignored; any other value is cast to SearchPreferencesDto,
                // which throws ClassCastException if it is another type.
                if (!(result instanceof M6.l_2)) {
                    SearchPreferencesDto searchPreferencesDto = (SearchPreferencesDto) result;
                    SearchPreferencesViewModel searchPreferencesViewModel = this.viewModel;
                    searchPreferencesViewModel.profile.setValue(searchPreferencesDto);
                    g0_2 formLoaded = searchPreferencesViewModel.formLoaded;
                    // The form is filled only on the first accepted emission; formLoaded is
                    // written after form, so every later emission skips this block.
                    if (!((Boolean) formLoaded.getValue()).booleanValue()) {
                        CriteriaForm profileModel = AppScreens.toProfileModel(searchPreferencesDto);
                        g0_2 form = searchPreferencesViewModel.form;
                        // getClass() only forces a NullPointerException if the holder is null,
                        // before f is called on it.
                        form.getClass();
                        form.f(null, profileModel);
                        Boolean loaded = Boolean.TRUE;
                        formLoaded.getClass();
                        formLoaded.f(null, loaded);
                    }
                }
                return M6.z_2.a;
            default:
                Object profileResult = ((M6.m_2) value).o;
                if (!(profileResult instanceof M6.l_2)) {
                    MyProfileDto myProfileDto = (MyProfileDto) profileResult;
                    g0_2 selectedProfile = this.viewModel.selectedProfile;
                    // A null profile writes null into selectedProfile rather than keeping the
                    // previous gender.
                    if (myProfileDto != null) {
                        gender = myProfileDto.gender;
                    } else {
                        gender = null;
                    }
                    selectedProfile.setValue(gender);
                }
                return M6.z_2.a;
        }
    }
}
