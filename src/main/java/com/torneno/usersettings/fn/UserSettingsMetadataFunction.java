/*
 * Builds the data for a user settings page as one dictionary. The dictionary holds the user's
 * per-user external system credential forms, password-change metadata and two sign-in flags. eval
 * assembles it from getExternalSystems, with no arguments, and getChangePasswordMetadata, with the
 * argument array. The function is marked impure and refuses constant mode, so its result depends
 * on the current user at call time. Attribute values that must not be shown are replaced by a
 * placeholder, and system keys are sent in opaque form. UpdateExternalCredentialsReaction turns
 * those opaque keys back into real keys when the user saves.
 */
package com.torneno.usersettings.fn;

import com.torneno.common.I18nUtils;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.core.API;
import com.torneno.core.data.DictionaryBuilder;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.PublicFunction;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.cdt.UserDtoExternalSystemMetadataConstants;
import com.torneno.core.expr.tree.ImpureFunction;
import com.torneno.core.type.Cast;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.security.auth.SecurityContext;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.security.external.ExternalSystem;
import com.torneno.security.external.SecuredAttribute;
import com.torneno.security.external.service.ExternalSystemService;
import com.torneno.services.ServiceContext;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.cfg.AdminSecurityConfiguration;
import com.torneno.suiteapi.personalization.UserProfile;
import com.torneno.suiteapi.personalization.UserProfileService;
import com.torneno.suiteapi.security.external.SecureCredentialsStore;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.ExtendedDataTypeProvider;
import com.torneno.type.cdt.UserDtoExternalSystemAttributeMetadata;
import com.torneno.type.cdt.UserDtoExternalSystemMetadata;
import com.torneno.uidesigner.PasswordVerifier;
import com.google.common.base.Strings;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class UserSettingsMetadataFunction extends PublicFunction implements ImpureFunction {
    public static final Id FN_ID = new Id(Domain.SYS, "getusersettingsmetadata_appian_internal");
    /**
     * Fixed placeholder that stands in for a non-empty value the UI must not reveal, so the form
     * can show that a value exists without showing it.
     */
    public static final String MASKED_VALUE = "          ";
    private static String VALIDATION_COMPLEXITY_REQUIREMENTS = "passwordComplexityRequirements";
    private static String MINIMUM_PASSWORD_AGE = "minimumPasswordAge";
    private static String PASSWORD_IS_AT_LEAST_MINIMUM_AGE = "passwordIsAtLeastMinimumAge";
    private static String DATE_PASSWORD_LAST_CHANGED = "datePasswordLastChanged";


    /**
     * These collaborators are set only by the constructor; getExternalSystems checks five of them
     * for null before using them.
     */
    private ExternalSystemService externalSystemService;
    private OpaqueUrlBuilder opaqueUrlBuilder;
    private SecureCredentialsStore scs;
    private ExtendedDataTypeProvider edtp;
    private TypeService typeService;
    private PasswordVerifier passwordVerifier;
    private UserProfileService userProfileService;
    private ServiceContextProvider serviceContextProvider;
    private SecurityContextProvider securityContextProvider;

    public UserSettingsMetadataFunction(
            ExternalSystemService externalSystemService,
            OpaqueUrlBuilder opaqueUrlBuilder,
            SecureCredentialsStore scs,
            ExtendedDataTypeProvider edtp,
            TypeService typeService,
            PasswordVerifier passwordVerifier,
            UserProfileService userProfileService,
            ServiceContextProvider serviceContextProvider,
            SecurityContextProvider securityContextProvider) {
        this.externalSystemService = externalSystemService;
        this.opaqueUrlBuilder = opaqueUrlBuilder;
        this.scs = scs;
        this.edtp = edtp;
        this.typeService = typeService;
        this.passwordVerifier = passwordVerifier;
        this.userProfileService = userProfileService;
        this.serviceContextProvider = serviceContextProvider;
        this.securityContextProvider = securityContextProvider;
    }

    @Override
    public Value eval(final EvalPath evalPath, final Value[] args, AppianScriptContext context) throws ScriptException {
        // Called first so that evaluation in constant mode is refused before any service is
        // contacted.
        context.disallowConstantMode("user settings");
        SecurityContext securityContext = securityContextProvider.get();
        // The flags are turned into 1 or 0 because Type.BOOLEAN.valueOf is given an int here.
        int authenticatedByAppian = securityContext.isAuthenticatedByAppianInternalProvider() ? 1 : 0;
        int samlEnabled = securityContext.isLoggedInThroughSaml() ? 1 : 0;
        return DictionaryBuilder.builder()
                .add("externalSystems", this.getExternalSystems(new Value[0]))
                .add("changePasswordMetadata", this.getChangePasswordMetadata(args, context))
                .add("authenticatedByAppian", Type.BOOLEAN.valueOf(authenticatedByAppian))
                .add("samlEnabled", Type.BOOLEAN.valueOf(samlEnabled))
                .buildValue();
    }

    public Value getChangePasswordMetadata(Value[] args, AppianScriptContext context) {
        check(args, 1, 1);

        // The security configuration is fetched from the application context on every call rather
        // than held in a field.
        AdminSecurityConfiguration asc = ApplicationContextHolder.getBean(AdminSecurityConfiguration.class);
        ServiceContext serviceContext = serviceContextProvider.get();
        // The single argument is an Accept-Language string, used to choose the locale in which the
        // password complexity rules are worded.
        String acceptLanguage = Type.STRING.castStorage(args[0], context);
        Locale locale = I18nUtils.getLocaleFromAcceptLanguageOrDefault(serviceContext, acceptLanguage);
        String passwordComplexityRequirements = passwordVerifier.getPasswordComplexityRules(locale);
        // The profile is looked up by the service context's name, which ties the password data to
        // the current user.
        UserProfile userProfile = userProfileService.getUser(serviceContext.getName());
        Timestamp pwLastModifedTs = userProfile.getPasswordModified();
        boolean isTemporaryPassword = userProfile.isTemporaryPassword();
        // Whether the minimum password age is met is decided from the temporary-password flag and
        // the last-change timestamp together.
        int isMinAge = asc.isPasswordMinimumAge(isTemporaryPassword, pwLastModifedTs) ? 1 : 0;
        // When the profile has no last-change timestamp, time stays 0, so the date field holds the
        // timestamp for 0 rather than null.
        double time = 0;
        if (pwLastModifedTs != null) {
            // The java.sql.Timestamp milliseconds are converted with Cast.toKTimestamp into the
            // double that Type.TIMESTAMP.valueOf takes.
            time = Cast.toKTimestamp(pwLastModifedTs.getTime());
        }
        return DictionaryBuilder.builder()
                .add(VALIDATION_COMPLEXITY_REQUIREMENTS, Type.STRING.valueOf(
                        passwordComplexityRequirements))
                .add(MINIMUM_PASSWORD_AGE, Type.INTEGER.valueOf(asc.getMinPasswordAge()))
                .add(PASSWORD_IS_AT_LEAST_MINIMUM_AGE, Type.BOOLEAN.valueOf(isMinAge))
                .add(DATE_PASSWORD_LAST_CHANGED, Type.TIMESTAMP.valueOf(time))
                .buildValue();
    }

    public Value getExternalSystems(Value[] args) throws ScriptException {
        check(args, 0, 0);

        // Each missing dependency fails here with a message pointing at the Spring configuration,
        // before any lookup is attempted.
        Objects.requireNonNull(externalSystemService,
                "External System Service cannot be null. Check Spring configuration.");
        Objects.requireNonNull(opaqueUrlBuilder, "Opaque URL Builder cannot be null. Check Spring Configuration.");
        Objects.requireNonNull(scs, "Secure Credentials Store cannot be null. Check Spring Configuration.");
        Objects.requireNonNull(edtp, "Extended DataType Provider cannot be null. Check Spring Configuration.");
        Objects.requireNonNull(typeService, "Type Service cannot be null. Check Spring Configuration.");

        List<ExternalSystem> externalSystems = externalSystemService.getAll(null);
        List<Object> externalSystemsMetadata = new ArrayList<>();
        for (ExternalSystem externalSystem : externalSystems) {
            List<SecuredAttribute> attributes = externalSystem.getAttributes();

            // Only systems marked as shown per user that have at least one attribute are included;
            // all others are left out of the result.
            if (externalSystem.isShowPerUser() && attributes.size() > 0) {
                UserDtoExternalSystemMetadata singleSystemMetadata = new UserDtoExternalSystemMetadata(this.edtp);

                String key = externalSystem.getKey();
                Map<String, String> userSecuredValues;

                // Any failure while reading the stored values is wrapped in ScriptException, which
                // aborts the whole evaluation rather than omitting one system.
                try {
                    userSecuredValues = this.scs.getUserSecuredValues(key);
                } catch (Exception e) {
                    throw new ScriptException(e);
                }

                // The CDT's own attrs list is filled in place, one entry per secured attribute, in
                // the system's attribute order.
                List<UserDtoExternalSystemAttributeMetadata> attributesMetadata = singleSystemMetadata.getAttrs();
                for (SecuredAttribute attribute : attributes) {
                    attributesMetadata.add(populateAttributeMetadataCdt(attribute, userSecuredValues));
                }

                String title = externalSystem.getName();
                // The output carries the opaque form of the key rather than the raw key; the
                // reaction that saves credentials converts it back.
                String opaqueKey = this.opaqueUrlBuilder.makeExternalSystemKeyOpaque(key);

                singleSystemMetadata.setTitle(title);
                // The short label is the first two characters of the title, or the whole title
                // when it has two or fewer, so "Payroll" gives "Pa" and "HR" stays "HR".
                singleSystemMetadata.setChemChars(title.length() <= 2 ? title : title.substring(0, 2));
                singleSystemMetadata.setOpaqueKey(opaqueKey);

                // Each CDT is converted to its typed-value form so that all of them can be packed
                // into one list value below.
                externalSystemsMetadata.add(singleSystemMetadata.toTypedValue_Value());
            }
        }

        Object[] esmArray = externalSystemsMetadata.toArray(new Object[externalSystemsMetadata.size()]);
        // The list type of the metadata CDT is resolved by qualified name; when no system
        // qualifies, the result is an empty list of that type.
        Datatype esmType = this.typeService.getTypeByQualifiedName(UserDtoExternalSystemMetadataConstants.QNAME);
        return API.typedValueToValue(new TypedValue(esmType.getList(), esmArray));
    }

    private UserDtoExternalSystemAttributeMetadata populateAttributeMetadataCdt(
            SecuredAttribute attribute,
            Map<String, String> userSecuredValues) {
        String name = attribute.getName();
        String key = attribute.getKey();
        String value = userSecuredValues.get(key);
        // An attribute is masked whenever it is not flagged to show its value on the UI.
        boolean isMasked = !attribute.isShowValueOnUi();

        // Only non-empty values are replaced, so a masked stored value such as "abc" becomes the
        // placeholder while a null or empty value is passed through unchanged.
        if (isMasked && !Strings.isNullOrEmpty(value)) {
            value = MASKED_VALUE;
        }

        UserDtoExternalSystemAttributeMetadata attrMetadata = new UserDtoExternalSystemAttributeMetadata(this.edtp);
        attrMetadata.setName(name);
        attrMetadata.setKey(key);
        attrMetadata.setValue(value);
        attrMetadata.setMasked(isMasked);

        return attrMetadata;
    }
}
