/*
 * Applies a user's edited credential values to external systems when the reaction fires. The
 * single argument is a list of metadata records, each holding an opaque system key and a list of
 * attribute key/value records. Each opaque key is turned back into a real key and matched against
 * all known systems. The new values are compared with the user's stored values, and the user's
 * credentials for that system are then either cleared or updated. The result is true when every
 * record is handled and false at the first failure; records processed before the failure are not
 * revisited.
 */
package com.torneno.usersettings.fn;

import com.torneno.core.Constants;
import com.torneno.core.data.Record;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.security.external.ExternalSystem;
import com.torneno.security.external.ExternalSystemFacade;
import com.torneno.security.external.ExternalSystemFacadeImpl;
import com.torneno.security.external.ThirdPartyCredentialsImpl;
import com.torneno.security.external.service.ExternalSystemService;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.suiteapi.security.external.SecureCredentialsStore;
import com.google.common.base.Strings;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class UpdateExternalCredentialsReaction implements ReactionFunction {
	private static final Logger LOG = Logger.getLogger(UpdateExternalCredentialsReaction.class);

	private final ExternalSystemService externalSystemService;
	private final OpaqueUrlBuilder opaqueUrlBuilder;
	private final SecureCredentialsStore scs;

	public UpdateExternalCredentialsReaction(
			ExternalSystemService externalSystemService,
			OpaqueUrlBuilder opaqueUrlBuilder,
			SecureCredentialsStore scs) {
		this.externalSystemService = externalSystemService;
		this.opaqueUrlBuilder = opaqueUrlBuilder;
		this.scs = scs;
	}

	public String getKey() {
		return "usersettings.updatecredentials";
	}

	public Value activate(Value[] args) {
		// A null argument array or any count other than one raises IllegalArgumentException
		// instead of returning false.
		if (args != null && args.length == 1) {
			Record[] metadataList = (Record[]) args[0].getValue();

			// All systems are loaded once and indexed by key, so each record needs only a map
			// lookup.
			List<ExternalSystem> currentSystems = externalSystemService.getAll(new PagingInfo(0, -1));
			Map<String, ExternalSystem> currentSystemsMap = currentSystems.stream().collect(Collectors.toMap(m -> m.getKey(), m -> m));

			for (int i = 0; i < metadataList.length; i++) {
				try {
					Record metadata = metadataList[i];
					String opaqueKey = (String) metadata.get("opaqueKey");
					// A key that matches no known system gives null, and that record is skipped
					// silently.
					ExternalSystem currentSystem = currentSystemsMap.get(opaqueUrlBuilder.makeExternalSystemKeyTransparent(opaqueKey));

					if (currentSystem != null) {
						// The user's currently stored values form the baseline that decides what
						// counts as a change.
						Map<String, String> userSecuredValues = scs.getUserSecuredValues(currentSystem.getKey());
						ExternalSystemFacade impl = new ExternalSystemFacadeImpl(externalSystemService, currentSystem);
						Record[] attributeMetadata = (Record[]) metadata.get("attrs");
						ThirdPartyCredentialsImpl.Builder builder = ThirdPartyCredentialsImpl.getBuilder();
						boolean wasCleared = false;

						// Old set and new empty clears the credentials and stops the scan. Both
						// set and different adds the new value. Only the new one set adds it. Both
						// empty, or both equal, adds nothing. For example, stored {user:"a",
						// pass:"x"} with incoming {user:"a", pass:"y"} puts only pass="y" in the
						// builder.
						for (Record attr : attributeMetadata) {
							String key = (String) attr.get("key");
							String oldValue = userSecuredValues.get(key);
							String newValue = (String) attr.get("value");
							boolean hasOldValue = !Strings.isNullOrEmpty(oldValue);
							boolean hasNewValue = !Strings.isNullOrEmpty(newValue);

							if (hasOldValue && !hasNewValue) {
								// A single emptied attribute clears all of this user's credentials
								// for the system, even when other attributes carry new values.
								wasCleared = true;
								break;
							} else if (hasOldValue && hasNewValue) {
								if (!oldValue.equals(newValue)) {
									builder.addValue(key, newValue);
								}
							} else if (hasNewValue) {
								builder.addValue(key, newValue);
							}
						}

						if (wasCleared) {
							impl.clearUserCredentials();
						} else {
							// The update runs even when the builder received no values, for
							// example when nothing changed.
							impl.updateUserCredentials(builder.build());
						}
					}
				} catch (IllegalStateException e) {
					// Either failure ends the whole call with false, and the remaining records are
					// left unprocessed.
					LOG.error("The opaque key at index " + i + " could not be made transparent.", e);
					return Type.BOOLEAN.valueOf(Constants.BOOLEAN_FALSE);
				} catch (Exception e) {
					LOG.error("There was a problem while updating credentials at index " + i + ".", e);
					return Type.BOOLEAN.valueOf(Constants.BOOLEAN_FALSE);
				}
			}
		} else {
			throw new IllegalArgumentException("Expected 1 argument: the list of UserDtoExternalSystemMetadata CDTs");
		}

		// Reached only after every record was updated, cleared or skipped.
		return Type.BOOLEAN.valueOf(Constants.BOOLEAN_TRUE);
	}
}
