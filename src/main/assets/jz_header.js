// Headers the H5 page sends with its own requests. JsInjectingChromeClient.injectScript replaces
// each header_*_key / header_*_value placeholder before the script runs.
(function () {
   window.jzHeader = {
      'header_token_key': 'header_token_value',
      'header_ts_key': 'header_ts_value',
      'header_sign_key': 'header_sign_value',
      'header_param_key': 'header_param_value'
   };
})();
