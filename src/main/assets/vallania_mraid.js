/*
 * The vallania ad SDK's MRAID script: the "mraid" object of an ad's page (MRAID 3.0). The ad's calls go to
 * the SDK as command URIs through MASTMRAIDWebView.nativeInvoke ("mraid://<command>?<params>", and
 * "bridge://supportMraid|impression|click" for the SDK's own reports); the SDK pushes the ad's state
 * back through the set... and fire... functions below.
 */
(function () {
    if (window.mraid) {
        return;
    }
    var bridge = window.MASTMRAIDWebView;
    var listeners = {};
    var state = 'loading';
    var placementType = 'inline';
    var viewable = false;
    var supports = {};
    var screenSize = {width: 0, height: 0};
    var maxSize = {width: 0, height: 0};
    var defaultPosition = {x: 0, y: 0, width: 0, height: 0};
    var currentPosition = {x: 0, y: 0, width: 0, height: 0};
    var appOrientation = {orientation: 'portrait', locked: true};
    var expandProperties = {width: 0, height: 0, useCustomClose: false, isModal: true};
    var orientationProperties = {allowOrientationChange: true, forceOrientation: 'none'};
    var resizeProperties = {};
    var exposure = null;

    function invoke(uri) {
        if (bridge) {
            bridge.nativeInvoke(uri);
        }
    }

    function command(name, params) {
        var query = [];
        for (var key in params || {}) {
            if (params[key] !== undefined && params[key] !== null) {
                query.push(encodeURIComponent(key) + '=' + encodeURIComponent(String(params[key])));
            }
        }
        invoke('mraid://' + name + (query.length ? '?' + query.join('&') : ''));
    }

    function fire(event) {
        var args = Array.prototype.slice.call(arguments, 1);
        (listeners[event] || []).slice().forEach(function (listener) {
            try {
                listener.apply(null, args);
            } catch (e) {
                mraid.log('listener of ' + event + ' failed: ' + e);
            }
        });
    }

    function copy(object) {
        var result = {};
        for (var key in object) {
            result[key] = object[key];
        }
        return result;
    }

    var mraid = window.mraid = {
        getVersion: function () { return '3.0'; },
        addEventListener: function (event, listener) {
            (listeners[event] = listeners[event] || []).push(listener);
        },
        removeEventListener: function (event, listener) {
            if (!listener) {
                delete listeners[event];
            } else if (listeners[event]) {
                listeners[event] = listeners[event].filter(function (l) { return l !== listener; });
            }
        },
        getState: function () { return state; },
        getPlacementType: function () { return placementType; },
        isViewable: function () { return viewable; },
        supports: function (feature) { return supports[feature] === true; },
        getScreenSize: function () { return copy(screenSize); },
        getMaxSize: function () { return copy(maxSize); },
        getDefaultPosition: function () { return copy(defaultPosition); },
        getCurrentPosition: function () { return copy(currentPosition); },
        getCurrentAppOrientation: function () { return copy(appOrientation); },
        getLocation: function () { return -1; },
        getExpandProperties: function () { return copy(expandProperties); },
        getOrientationProperties: function () { return copy(orientationProperties); },
        getResizeProperties: function () { return copy(resizeProperties); },
        open: function (url) { command('open', {url: url}); },
        close: function () { command('close'); },
        unload: function () { command('unload'); },
        expand: function (url) { command('expand', {url: url}); },
        resize: function () { command('resize'); },
        playVideo: function (url) { command('playVideo', {url: url}); },
        storePicture: function (url) { command('storePicture', {url: url}); },
        createCalendarEvent: function (event) { command('createCalendarEvent', {event: JSON.stringify(event)}); },
        useCustomClose: function (use) { expandProperties.useCustomClose = !!use; },
        setExpandProperties: function (properties) {
            for (var key in properties) {
                expandProperties[key] = properties[key];
            }
            command('setExpandProperties', {width: expandProperties.width, height: expandProperties.height});
        },
        setOrientationProperties: function (properties) {
            for (var key in properties) {
                orientationProperties[key] = properties[key];
            }
            command('setOrientationProperties', orientationProperties);
        },
        setResizeProperties: function (properties) {
            resizeProperties = copy(properties);
            command('setResizeProperties', resizeProperties);
        },
        log: function (message) { invoke('console?' + message); },

        // the SDK's side
        setPlacementType: function (type) { placementType = type; },
        setSupports: function (feature, supported) { supports[feature] = supported === true || supported === 'true'; },
        setScreenSize: function (size) { screenSize = size; },
        setMaxSize: function (size) { maxSize = size; },
        setDefaultPosition: function (position) { defaultPosition = position; },
        setCurrentPosition: function (position) {
            var changed = position.width !== currentPosition.width || position.height !== currentPosition.height;
            currentPosition = position;
            if (changed && state !== 'loading') {
                fire('sizeChange', position.width, position.height);
            }
        },
        setCurrentAppOrientation: function (orientation) { appOrientation = orientation; },
        setState: function (newState) {
            if (newState !== state) {
                state = newState;
                if (state !== 'loading') {
                    fire('stateChange', state);
                }
            }
        },
        setViewable: function (isViewable) {
            var value = isViewable === true || isViewable === 'true';
            if (value !== viewable) {
                viewable = value;
                fire('viewableChange', viewable);
            }
        },
        setExposureChange: function (change) {
            exposure = change;
            fire('exposureChange', change.exposedPercentage, change.visibleRectangle, change.occlusionRectangle);
        },
        fireErrorEvent: function (message, action) { fire('error', message, action); },
        fireEvent: function (event) { fire(event); }
    };

    console.log = function (message) { mraid.log(message); };

    // a link of the page is the ad's click
    document.addEventListener('click', function (event) {
        var target = event.target;
        while (target && target.tagName !== 'A') {
            target = target.parentNode;
        }
        if (target && target.href) {
            event.preventDefault();
            invoke('bridge://click?url=' + encodeURIComponent(target.href));
        }
    }, true);

    invoke('bridge://supportMraid?mraid=1');

    // the page is there: the SDK starts the ad (it answers "ready") and counts the impression
    function start() {
        command('initialize');
        invoke('bridge://impression');
    }
    if (document.readyState === 'loading') {
        document.addEventListener('DOMContentLoaded', start);
    } else {
        start();
    }
})();
